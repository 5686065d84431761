package com.lorvevel.ui;

import java.io.File;

/**
 * The application side of the Mac OS menu handlers: MacHandler passes each MRJ event on to the
 * method of the same name. It links to no Mac-only class, so it loads on every system.
 *
 */
public interface MacUI {

  /** Show the About document. */
  public void handleAbout();

  /** Open the given file or folder. */
  public void handleOpenFile(File inFile);

  /** End the application. */
  public void handleQuit();

}
