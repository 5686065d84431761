/*
 * Checks one Selector at a time: where its Find text must stand for selects to be true, how the
 * Case flag changes matching, and how each action rewrites a name.
 */
package com.lorvevel.renamer;

import static com.lorvevel.renamer.Selector.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The Where, Case and Action rules of one criteria row.
 */
class SelectorTest {

  @Test
  void whereSaysWhereTheFindTextMustStand() {
    assertTrue(new Selector("ab", true, BEGINS_WITH, "", DO_NOTHING).selects("abc.txt"));
    assertFalse(new Selector("bc", true, BEGINS_WITH, "", DO_NOTHING).selects("abc.txt"));
    assertTrue(new Selector("c.t", true, CONTAINS, "", DO_NOTHING).selects("abc.txt"));
    assertFalse(new Selector("z", true, CONTAINS, "", DO_NOTHING).selects("abc.txt"));
    assertTrue(new Selector("xt", true, ENDS_WITH, "", DO_NOTHING).selects("abc.txt"));
    assertFalse(new Selector("abc", true, ENDS_WITH, "", DO_NOTHING).selects("abc.txt"));
    assertTrue(new Selector("abc.txt", true, EQUALS, "", DO_NOTHING).selects("abc.txt"));
    assertFalse(new Selector("abc.tx", true, EQUALS, "", DO_NOTHING).selects("abc.txt"));
    assertTrue(new Selector("gz", true, FILE_EXTENSION, "", DO_NOTHING).selects("a.tar.gz"));
    // The extension is only the text after the last dot, so "tar.gz" does not match.
    assertFalse(new Selector("tar.gz", true, FILE_EXTENSION, "", DO_NOTHING).selects("a.tar.gz"));
    // A name without a dot has an empty extension, so "txt" does not match the name "txt".
    assertFalse(new Selector("txt", true, FILE_EXTENSION, "", DO_NOTHING).selects("txt"));
    // An empty Find text matches exactly the names that have no dot.
    assertTrue(new Selector("", true, FILE_EXTENSION, "", DO_NOTHING).selects("README"));
    assertFalse(new Selector("", true, FILE_EXTENSION, "", DO_NOTHING).selects("a.txt"));
  }

  @Test
  void caseMustMatchOnlyWhenChecked() {
    assertFalse(new Selector("IMG", true, BEGINS_WITH, "", DO_NOTHING).selects("img_1.jpg"));
    assertTrue(new Selector("IMG", false, BEGINS_WITH, "", DO_NOTHING).selects("img_1.jpg"));
    assertFalse(new Selector("JPG", true, FILE_EXTENSION, "", DO_NOTHING).selects("img_1.jpg"));
    assertTrue(new Selector("JPG", false, FILE_EXTENSION, "", DO_NOTHING).selects("img_1.jpg"));
    // With case unchecked, Replace Chars replaces every "a" and "A"; with it checked, only the
    // lowercase ones.
    assertEquals("x-x-x", new Selector("A", false, CONTAINS, "x", REPLACE_CHARS).apply("a-A-a"));
    assertEquals("x-A-x", new Selector("a", true, CONTAINS, "x", REPLACE_CHARS).apply("a-A-a"));
  }

  @Test
  void actionsChangeTheNameWhereTheFindTextWasFound() {
    assertEquals("a_X_b_b.txt", new Selector("b", true, CONTAINS, "X", REPLACE).apply("a_b_b_b.txt"));
    // Replace changes only the first "b", while Replace Chars changes all three.
    assertEquals("a_X_X_X.txt", new Selector("b", true, CONTAINS, "X", REPLACE_CHARS).apply("a_b_b_b.txt"));
    // Only the last extension is replaced, and "b" stays part of the base name.
    assertEquals("a.b.md", new Selector("txt", true, FILE_EXTENSION, "md", REPLACE).apply("a.b.txt"));
    assertEquals("note_v2.txt", new Selector(".txt", true, ENDS_WITH, "_v2", INSERT_BEFORE).apply("note.txt"));
    // Insert After goes after the matched text "IMG" and keeps the name's own case.
    assertEquals("IMG-old_1.jpg", new Selector("img", false, BEGINS_WITH, "-old", INSERT_AFTER).apply("IMG_1.jpg"));
    assertEquals("IMG_1.jpg", new Selector("img", false, BEGINS_WITH, "X", DO_NOTHING).apply("IMG_1.jpg"));
    // A row that does not match leaves the name unchanged, whatever its action.
    assertEquals("IMG_1.jpg", new Selector("zz", false, CONTAINS, "X", REPLACE).apply("IMG_1.jpg"));
    // An empty Find text begins every name, so Insert Before adds a prefix at position 0.
    assertEquals("2024_a.txt", new Selector("", true, BEGINS_WITH, "2024_", INSERT_BEFORE).apply("a.txt"));
  }

}
