/*
 * Opens a PSRenamer window on a temporary folder and drives it through its private fields, read by
 * reflection, with every Swing call run on the event dispatch thread through onEdt. Each test
 * builds the window with open, fills the criteria rows, clicks buttons, and then compares the log
 * text area and the files on disk. Fields are looked up by their declared names, so renaming one
 * in PSRenamer breaks these tests.
 */
package com.lorvevel.renamer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvevel.ui.MacHandler;

/**
 * Drives the PSRenamer window as a user would: its fields filled, its buttons clicked.
 */
class PSRenamerTest {

  @TempDir Path dir;
  private PSRenamer frame;

  @BeforeEach
  void makeExampleFolder() throws Exception {
    for (String name : new String[] { "IMG_001.jpg", "IMG_002.JPG", "notes.txt" }) {
      // Each file holds its own name as content, so reading a file after a rename shows which
      // original it was.
      Files.writeString(dir.resolve(name), name);
    }
    // The subfolder serves as a folder target for the chooser and open-file tests and is not
    // counted among the files found.
    Files.createDirectory(dir.resolve("sub"));
  }

  @AfterEach
  void closeWindows() throws Exception {
    // Disposes every window, including choosers and document windows, so none outlive the test.
    onEdt(() -> {
      for (java.awt.Window window : java.awt.Window.getWindows()) {
        window.dispose();
      }
      return null;
    });
  }

  @Test
  void setFolderPutsTheChosenFolderInFolderPath() throws Exception {
    frame = open(dir.toString());
    // The click is queued with invokeLater rather than waited on, which leaves the test thread
    // free to poll for the chooser.
    SwingUtilities.invokeLater(() -> this.<AbstractButton>field("setFolderButton").doClick());
    JFileChooser chooser = null;
    // Polls up to 100 times at 50 ms, about five seconds, until the window's chooser field is set.
    for (int i = 0; i < 100 && chooser == null; i++) {
      Thread.sleep(50);
      chooser = onEdt(() -> field("chooser"));
    }
    assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
    JFileChooser shown = chooser;
    onEdt(() -> {
      shown.setSelectedFile(dir.resolve("sub").toFile());
      // Approves the selection as an OK click would; the window is then expected to put the
      // subfolder's path in folderField.
      shown.approveSelection();
      return null;
    });
    assertEquals(dir.resolve("sub").toString(), onEdt(() -> text("folderField")));
  }

  @Test
  void previewLogsTheNewNamesAndChangesNothing() throws Exception {
    frame = open(dir.toString());
    fillExample();
    click("previewButton");
    // The subfolder is not counted and notes.txt matches neither row, so 3 files, 2 filled rows
    // and 2 selected files are reported; each block ends with a line holding one space.
    assertEquals("3 file(s) found in directory\n2 selector(s) specified\n2 file(s) selected\n"
        + "- IMG_001.jpg would be renamed to Trip_001.jpg\n"
        + "- IMG_002.JPG would be renamed to Trip_002.JPG\n \n", log());
    assertTrue(Files.exists(dir.resolve("IMG_001.jpg")));
    assertTrue(Files.exists(dir.resolve("IMG_002.JPG")));
  }

  @Test
  void renameRenamesTheSelectedFilesOnDisk() throws Exception {
    frame = open(dir.toString());
    fillExample();
    click("renameButton");
    // The files keep their content, which shows that each new name holds the file it came from.
    assertTrue(log().contains("- IMG_002.JPG renamed to Trip_002.JPG\n"));
    assertEquals("IMG_001.jpg", Files.readString(dir.resolve("Trip_001.jpg")));
    assertEquals("IMG_002.JPG", Files.readString(dir.resolve("Trip_002.JPG")));
    assertTrue(Files.exists(dir.resolve("notes.txt")));
    assertFalse(Files.exists(dir.resolve("IMG_001.jpg")));
  }

  @Test
  void undoPutsTheRenamedFilesBack() throws Exception {
    frame = open(dir.toString());
    fillExample();
    click("renameButton");
    // A preview between rename and undo must not stop undo from moving the files back.
    click("previewButton");
    click("undoButton");
    assertTrue(log().endsWith("- Trip_001.jpg renamed back to IMG_001.jpg\n"
        + "- Trip_002.JPG renamed back to IMG_002.JPG\n \n"));
    assertEquals("IMG_001.jpg", Files.readString(dir.resolve("IMG_001.jpg")));
    assertEquals("IMG_002.JPG", Files.readString(dir.resolve("IMG_002.JPG")));
    assertFalse(Files.exists(dir.resolve("Trip_001.jpg")));
  }

  @Test
  void undoBeforeAnyRenameHasNothingToUndo() throws Exception {
    frame = open(dir.toString());
    click("undoButton");
    // Undo before any rename reports that there is nothing to undo.
    assertEquals("Nothing done to undo\n \n", log());
    fillExample();
    click("previewButton");
    // A preview alone gives undo nothing to put back.
    click("undoButton");
    assertTrue(log().endsWith("Trip_002.JPG\n \nNothing done to undo\n \n"));
  }

  @Test
  void aFolderThatDoesNotExistHasNoFiles() throws Exception {
    frame = open(dir.resolve("missing").toString());
    fillExample();
    click("previewButton");
    // The missing path lists no files, so the counts start at zero while both rows are still
    // counted.
    assertTrue(log().startsWith("0 file(s) found in directory\n2 selector(s) specified\n0 file(s) selected\n"));
  }

  @Test
  void renameOntoAnExistingNameFailsAndLeavesBothFiles() throws Exception {
    frame = open(dir.toString());
    onEdt(() -> {
      this.<JTextField>field("findField1").setText("notes.txt");
      // Equals selects only notes.txt, and the rename targets IMG_001.jpg, which already exists.
      this.<JComboBox>field("whereField1").setSelectedIndex(Selector.EQUALS);
      this.<JTextField>field("newField1").setText("IMG_001.jpg");
      return null;
    });
    click("renameButton");
    // The move is refused rather than replacing the target, so both files keep their content and
    // the failure is logged after the attempted line.
    assertTrue(log().contains("- notes.txt renamed to IMG_001.jpg\n! Rename failed\n"));
    assertEquals("notes.txt", Files.readString(dir.resolve("notes.txt")));
    assertEquals("IMG_001.jpg", Files.readString(dir.resolve("IMG_001.jpg")));
  }

  @Test
  void helpThenAboutShowTheirDocumentsInOneWindow() throws Exception {
    frame = open(dir.toString());
    onEdt(() -> {
      this.<AbstractButton>field("helpMenuItem").doClick();
      return null;
    });
    DocWindow help = onEdt(() -> field("docWindow"));
    assertTrue(help.isVisible());
    // The title comes from the help document's own <title>.
    assertEquals("PSRenamer Help", help.getTitle());
    assertTrue(docText(help).contains("Insert Before"));
    onEdt(() -> {
      this.<AbstractButton>field("helpAboutMenuItem").doClick();
      return null;
    });
    // About reuses the same DocWindow object and swaps in another document and title.
    assertEquals(help, onEdt(() -> field("docWindow")));
    assertEquals("About PSRenamer", help.getTitle());
    assertTrue(docText(help).contains("renames the files of one folder"));
  }

  @Test
  void onMacOsTheConstructorJoinsMacHandlerWhichPassesEventsOn() throws Exception {
    // mrj.version is set only while the constructor runs, and is cleared in finally so later tests
    // see it unset.
    System.setProperty("mrj.version", "test");
    try {
      frame = open(dir.toString());
    } finally {
      System.clearProperty("mrj.version");
    }
    assertEquals("", log());
    // On this path the File menu is expected to hold a single item.
    assertEquals(1, onEdt(() -> this.<JMenu>field("fileMenu").getItemCount()));

    // The window itself is passed as the MacUI, so the handler's events reach its methods.
    MacHandler handler = onEdt(() -> new MacHandler(frame));
    File sub = dir.resolve("sub").toFile();
    File notes = dir.resolve("notes.txt").toFile();
    onEdt(() -> {
      handler.handleOpenFile(sub);
      // A plain file is refused as a folder and logged as not a valid directory.
      handler.handleOpenFile(notes);
      handler.handleAbout();
      return null;
    });
    assertEquals(sub.getAbsolutePath(), onEdt(() -> text("folderField")));
    assertEquals(notes.getAbsolutePath() + " is not a valid directory\n", log());
    DocWindow about = onEdt(() -> field("docWindow"));
    assertEquals("About PSRenamer", about.getTitle());
  }

  /** Rows 1 and 4 filled, the other rows left empty. */
  private void fillExample() throws Exception {
    // Row 1 finds "img_" with New "Trip_"; row 4 finds "jpg" and does nothing, so it only narrows
    // the selection.
    onEdt(() -> {
      this.<JTextField>field("findField1").setText("img_");
      this.<JTextField>field("newField1").setText("Trip_");
      this.<JTextField>field("findField4").setText("jpg");
      this.<JComboBox>field("actionField4").setSelectedItem("Do Nothing");
      return null;
    });
  }

  private PSRenamer open(String folder) throws Exception {
    // The folder is the only argument given to the window's constructor.
    return onEdt(() -> new PSRenamer(new String[] { folder }));
  }

  private void click(String button) throws Exception {
    onEdt(() -> {
      this.<AbstractButton>field(button).doClick();
      return null;
    });
  }

  private String log() throws Exception {
    return onEdt(() -> this.<JTextArea>field("logTextArea").getText());
  }

  private String text(String name) {
    // Callers must run this on the event dispatch thread, since it reads a Swing field.
    return this.<JTextField>field(name).getText();
  }

  private String docText(DocWindow window) throws Exception {
    return onEdt(() -> {
      // Relies on DocWindow adding a single JScrollPane whose view is its editor pane.
      JEditorPane pane = (JEditorPane) ((javax.swing.JScrollPane) window.getContentPane()
          .getComponent(0)).getViewport().getView();
      return pane.getDocument().getText(0, pane.getDocument().getLength());
    });
  }

  @SuppressWarnings("unchecked")
  private <T> T field(String name) {
    try {
      Field field = PSRenamer.class.getDeclaredField(name);
      field.setAccessible(true);
      // Reads the field on the current frame; the unchecked cast lets each call site pick the
      // field's type.
      return (T) field.get(frame);
    } catch (ReflectiveOperationException e) {
      // A mistyped field name surfaces as an IllegalStateException carrying the reflective cause.
      throw new IllegalStateException(e);
    }
  }

  private static <T> T onEdt(Callable<T> work) throws Exception {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    // invokeAndWait blocks until the work has run on the event dispatch thread.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(work.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) {
      // An exception thrown by the work is rethrown on the test thread, so it fails the test
      // instead of being lost on the event thread.
      throw failure.get();
    }
    return result.get();
  }

}
