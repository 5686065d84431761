/*
 * Forwards the Mac OS About, Open Document and Quit events to a MacUI. Building one is enough to
 * register it with MRJApplicationUtils for all three events, and each handler method calls the
 * method of the same name on the stored MacUI.
 */
package com.lorvevel.ui;

import java.io.File;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJQuitHandler;

/**
 * Registers with the Mac OS MRJ runtime as the About, Open Document and Quit handler, and passes
 * each event on to a MacUI. Loaded by name only when the runtime sets mrj.version.
 *
 */
public class MacHandler implements MRJAboutHandler, MRJOpenDocumentHandler, MRJQuitHandler {

  private MacUI ui;

  public MacHandler(MacUI ui) {
    this.ui = ui;
    MRJApplicationUtils.registerAboutHandler(this);
    MRJApplicationUtils.registerOpenDocumentHandler(this);
    MRJApplicationUtils.registerQuitHandler(this);
  }

  public void handleAbout() {
    ui.handleAbout();
  }

  public void handleOpenFile(File inFile) {
    ui.handleOpenFile(inFile);
  }

  public void handleQuit() {
    ui.handleQuit();
  }

}
