/*
 * Loads the plain files of a folder, holds the criteria rows as selectors, and works out which
 * files every row selects and what each would be renamed to. Calls run in order: setDirectory and
 * addSelector, then makeSelection, then start, then nextSelected until it returns null. The
 * selected list holds the same PSFile objects as files, so a new name set here is the one
 * PSFile.rename later uses.
 */
package com.lorvevel.renamer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plain files of one folder, the selectors of the criteria rows, and the files that every
 * selector selects.
 *
 */
public class PSFiles {

  private List<PSFile>   files     = new ArrayList<>();
  private List<Selector> selectors = new ArrayList<>();
  private List<PSFile>   selected  = new ArrayList<>();
  /**
   * Index of the next selected file handed out by nextSelected; only start sets it back to 0.
   */
  private int            next;

  /**
   --------------------------------------------------------------------\
   *                       setDirectory
   *
   * Takes the plain files directly in the folder, in name order, and
   * returns how many there are; 0 for a path that is not a folder.
   *
   ********************************************************************* */

  public int setDirectory(String path) {
    files.clear();
    // The filter leaves out subfolders; listFiles returns null for a path that is not a folder or
    // cannot be read, which leaves the list empty.
    File[] found = new File(path).listFiles(File::isFile);
    if (found != null) {
      // File compares by path, and all of these share one folder, so this orders them by name.
      Arrays.sort(found);
      for (File file : found) {
        files.add(new PSFile(file));
      }
    }
    return files.size();
  }

  public void addSelector(Selector selector) {
    selectors.add(selector);
  }

  public int sizeSelectors() {
    return selectors.size();
  }

  /**
   --------------------------------------------------------------------\
   *                       makeSelection
   *
   * Selects each file that every selector selects, makes its new name
   * by each selector's action in row order, and returns the count.
   *
   ********************************************************************* */

  public int makeSelection() {
    selected.clear();
    for (PSFile file : files) {
      // With no selectors nothing is selected, since allMatch alone is true for an empty list.
      // Rows are tested on the found name, and allMatch stops at the first row that fails.
      if (!selectors.isEmpty() && selectors.stream().allMatch(s -> s.selects(file.getName()))) {
        String newName = file.getName();
        for (Selector selector : selectors) {
          // Each row works on the name the previous row produced, and a row whose Find text no
          // longer stands there leaves it as is. For example, "a1.txt" through begins-with "a"
          // insert-after "1", then contains "1" replace "2", gives "a11.txt" and then "a21.txt".
          newName = selector.apply(newName);
        }
        file.setNewName(newName);
        selected.add(file);
      }
    }
    return selected.size();
  }

  /** Starts the walk of the selected files from the first. */
  public void start() {
    next = 0;
  }

  /** The next selected file, or null after the last. */
  public PSFile nextSelected() {
    // Post-increment returns the current file and moves the cursor on.
    return next < selected.size() ? selected.get(next++) : null;
  }

}
