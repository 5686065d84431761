/*
 * Pairs a file found on disk with the new name computed for it, and moves the file between the two
 * names inside its own folder. The File field is never updated, so getName keeps returning the
 * found name after a rename, which is what lets undoRename move the file back from newName.
 */
package com.lorvevel.renamer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;

/**
 * One file of the folder: the name found on disk and the new name the selectors made for it.
 *
 */
public class PSFile {

  private File   file;
  private String newName;

  PSFile(File file) {
    this.file    = file;
    // Until the selectors set a new name, it equals the found name.
    this.newName = file.getName();
  }

  public String getName() {
    return file.getName();
  }

  public String getNewName() {
    return newName;
  }

  void setNewName(String newName) {
    this.newName = newName;
  }

  /**
   --------------------------------------------------------------------\
   *                       rename
   *
   * Renames the file from its found name to its new name. Returns
   * false, and changes nothing, when the file system refuses.
   *
   ********************************************************************* */

  public boolean rename() {
    return move(getName(), newName);
  }

  /**
   --------------------------------------------------------------------\
   *                       undoRename
   *
   * Renames the file from its new name back to its found name.
   *
   ********************************************************************* */

  public boolean undoRename() {
    return move(newName, getName());
  }

  /** Moves within the file's folder; never replaces a file that has the target name. */
  private boolean move(String from, String to) {
    File folder = file.getParentFile();
    try {
      // Without copy options Files.move throws FileAlreadyExistsException when the target exists,
      // so an existing file is never replaced; both paths are built in the same parent folder.
      Files.move(new File(folder, from).toPath(), new File(folder, to).toPath());
      return true;
    } catch (IOException | InvalidPathException e) {
      // A name the file system cannot represent throws InvalidPathException; either failure is
      // reported as false.
      return false;
    }
  }

}
