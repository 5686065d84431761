/*
 * Builds a three-file folder and checks that makeSelection selects only the files every row
 * selects and builds new names by running the rows in order.
 */
package com.lorvevel.renamer;

import static com.lorvevel.renamer.Selector.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How the rows of one run combine over the files of a folder.
 */
class PSFilesTest {

  @TempDir Path dir;

  @Test
  void everyRowMustSelectAndActionsFollowInRowOrder() throws Exception {
    for (String name : new String[] { "a1.txt", "a2.log", "b1.txt" }) {
      Files.createFile(dir.resolve(name));
    }
    PSFiles files = new PSFiles();
    assertEquals(3, files.setDirectory(dir.toString()));
    // No rows have been added yet, so nothing is selected although three files were found.
    assertEquals(0, files.makeSelection());

    files.addSelector(new Selector("a", true, BEGINS_WITH, "1", INSERT_AFTER));
    files.addSelector(new Selector("txt", true, FILE_EXTENSION, "", DO_NOTHING));
    files.addSelector(new Selector("1", true, CONTAINS, "2", REPLACE));
    // Only "a1.txt" begins with "a" and has the extension "txt". Its name becomes "a11.txt" after
    // the first row and "a21.txt" after the third, whose Contains finds the first "1".
    assertEquals(1, files.makeSelection());
    files.start();
    PSFile file = files.nextSelected();
    assertEquals("a1.txt", file.getName());
    assertEquals("a21.txt", file.getNewName());
    // The walk holds one file, so the second call returns null.
    assertNull(files.nextSelected());
  }

}
