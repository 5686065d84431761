/*
 * Decides whether a file name matches one criteria row and rewrites the name by that row's action.
 * Both selects and apply go through position, which finds where the Find text stands as Where asks
 * and uses standsAt for each comparison. apply then splices the New value in at that position or,
 * for Replace Chars, everywhere in the name. The int constants must stay in step with the order of
 * the window's list items.
 */
package com.lorvevel.renamer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One criteria row: where its Find text must stand in a file name, and what is done to the name
 * there. Where and Action are the positions of the window's Where and Action lists.
 *
 */
public class Selector {

  // Where list positions
  static final int BEGINS_WITH    = 0;
  static final int CONTAINS       = 1;
  static final int ENDS_WITH      = 2;
  static final int EQUALS         = 3;
  static final int FILE_EXTENSION = 4;

  // Action list positions
  static final int REPLACE        = 0;
  static final int REPLACE_CHARS  = 1;
  static final int INSERT_BEFORE  = 2;
  static final int INSERT_AFTER   = 3;
  static final int DO_NOTHING     = 4;

  private String  find;
  /**
   * True means case must match; standsAt passes its inverse to regionMatches as ignoreCase.
   */
  private boolean caseFlag;
  private int     where;
  private String  newValue;
  private int     action;

  public Selector(String find, boolean caseFlag, int where, String newValue, int action) {
    this.find     = find;
    this.caseFlag = caseFlag;
    this.where    = where;
    this.newValue = newValue;
    this.action   = action;
  }

  /**
   --------------------------------------------------------------------\
   *                       selects
   *
   * True when the Find text stands in the name where Where says.
   *
   ********************************************************************* */

  boolean selects(String name) {
    return position(name) >= 0;
  }

  /**
   --------------------------------------------------------------------\
   *                       apply
   *
   * Returns the name as this row's action leaves it. A name in which
   * the Find text does not stand where Where says is left as it is.
   *
   ********************************************************************* */

  String apply(String name) {
    int pos = position(name);
    if (pos < 0) {
      return name;
    }
    // Index just after the found text, used by Replace and Insert After.
    int end = pos + find.length();
    switch (action) {
      case REPLACE:
        // Only the occurrence found by position is replaced; for Contains that is the first one.
        return name.substring(0, pos) + newValue + name.substring(end);
      case REPLACE_CHARS:
        int flags = caseFlag ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        // Replaces every occurrence in the whole name, not only at pos, but only once pos shows
        // the row matches. Quoting makes the Find text and New value literal, so characters such
        // as '.' or '$' carry no regex meaning.
        return Pattern.compile(Pattern.quote(find), flags).matcher(name)
            .replaceAll(Matcher.quoteReplacement(newValue));
      case INSERT_BEFORE:
        return name.substring(0, pos) + newValue + name.substring(pos);
      case INSERT_AFTER:
        return name.substring(0, end) + newValue + name.substring(end);
      default: // DO_NOTHING
        return name;
    }
  }

  /** Where the Find text stands in the name as Where asks, or -1. */
  private int position(String name) {
    // Negative when the Find text is longer than the name; standsAt then rejects every position
    // and the Contains loop does not run.
    int last = name.length() - find.length();
    switch (where) {
      case BEGINS_WITH:
        return standsAt(name, 0) ? 0 : -1;
      case CONTAINS:
        for (int i = 0; i <= last; i++) {
          if (standsAt(name, i)) {
            return i;
          }
        }
        return -1;
      case ENDS_WITH:
        return standsAt(name, last) ? last : -1;
      case EQUALS:
        // last is 0 only when both strings have the same length, so the whole name must match.
        return last == 0 && standsAt(name, 0) ? 0 : -1;
      default: // FILE_EXTENSION, the text after the last dot; empty without a dot
        int dot = name.lastIndexOf('.');
        int start = dot < 0 ? name.length() : dot + 1;
        // The Find text must start right after the last dot and reach the end of the name. For
        // "a.tar.gz" and "gz", dot is 5, start is 6 and last is 8 - 2 = 6, so it matches at 6;
        // "tar.gz" gives last 2 and fails.
        return start == last && standsAt(name, start) ? start : -1;
    }
  }

  private boolean standsAt(String name, int pos) {
    // regionMatches is also false when the region runs past the end of the name, so only a
    // negative start needs a separate check.
    return pos >= 0 && name.regionMatches(!caseFlag, pos, find, 0, find.length());
  }

}
