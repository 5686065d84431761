/*
 * Shows an HTML resource in a read-only editor pane inside a scroll pane. The constructor builds
 * the frame and loads its first document through setDoc, which can be called again to show another
 * document in the same window.
 */
package com.lorvevel.renamer;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

/**
 * A window that shows one of the program's HTML documents, read as a resource beside this class.
 * Closing it hides it and leaves the program running.
 *
 */
public class DocWindow extends javax.swing.JFrame {

  private JEditorPane docPane = new JEditorPane("text/html", "");

  public DocWindow(String docName) {
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    docPane.setEditable(false);
    getContentPane().add(new JScrollPane(docPane));
    setSize(560, 480);
    setDoc(docName);
  }

  /**
   --------------------------------------------------------------------\
   *                       setDoc
   *
   * Shows the named document in this window, titled by its <title>.
   *
   ********************************************************************* */

  public void setDoc(String docName) {
    // The name is resolved against this class's package unless it starts with a slash.
    try (InputStream in = getClass().getResourceAsStream(docName)) {
      docPane.read(in, null);
      // Moves the caret to the start so the view opens at the top.
      docPane.setCaretPosition(0);
      // The HTML kit stores the document's <title> text under TitleProperty.
      setTitle((String) docPane.getDocument().getProperty(Document.TitleProperty));
    } catch (IOException e) {
      // On a read failure the pane shows this message in place of the document.
      docPane.setText(docName + " could not be read: " + e.getMessage());
    }
  }

}
