/*
 * Runs a Swing window that renames the files in one folder using up to four rows of find, case,
 * where, new-value and action settings, and logs every step in a Details text area. The
 * constructor builds the form, fills the folder path from the first argument or the working
 * directory, and then either adds Exit and About menu items itself or, when the mrj.version
 * property exists, loads MacHandler by reflection and passes this window in as a MacUI. Preview
 * and Rename both go through renameAction, which builds a fresh PSFiles, adds one Selector per
 * filled row, and calls makeSelection. It then walks the selected files with start and
 * nextSelected. A Rename run is kept in renamedFiles so that Undo can walk the same selection, and
 * Help and About share one lazily created DocWindow.
 */
package com.lorvevel.renamer;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Constructor;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Rename files in any folder according to user-specified criteria.
 *
 */
public class PSRenamer extends javax.swing.JFrame implements com.lorvevel.ui.MacUI {

  /**
   * Document names handed to DocWindow, either through its constructor or through setDoc, when
   * About or Help is shown.
   */
  private String aboutFileName    = "about.html";
  private String helpFileName     = "help.html";
  /**
   * Non-null only when the JVM defines mrj.version. It decides both whether the screen menu bar
   * properties are set and whether quit and about are wired through menu items or through
   * MacHandler.
   */
  private String mrjVersion       = System.getProperty("mrj.version");
  /**
   * Created on the first Help or About request and then reused, with setDoc swapping the document
   * it shows.
   */
  private DocWindow               docWindow;
  /**
   * Created on first use in chooseFolder and kept, so later dialogs reuse the same chooser and its
   * directories-only mode.
   */
  private JFileChooser            chooser;
  /**
   * Replaced on every Preview or Rename, so the selectors from an earlier run never carry over
   * into the next one.
   */
  private PSFiles                 files;
  /**
   * Null until the first Rename; after that it holds the PSFiles of the latest Rename run, which
   * Undo walks.
   */
  private PSFiles                 renamedFiles;
  
  /**
   * The four rows share a numbering scheme: findFieldN, caseFlagN, whereFieldN, newFieldN and
   * actionFieldN together make up row N, and renameAction reads them as one set per row.
   */
  private javax.swing.JComboBox actionField1;
  private javax.swing.JComboBox actionField2;
  private javax.swing.JComboBox actionField3;
  private javax.swing.JComboBox actionField4;
  private javax.swing.JLabel actionLabel;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JCheckBox caseFlag1;
  private javax.swing.JCheckBox caseFlag2;
  private javax.swing.JCheckBox caseFlag3;
  private javax.swing.JCheckBox caseFlag4;
  private javax.swing.JLabel caseLabel;
  private javax.swing.JMenu fileMenu;
  private javax.swing.JMenuItem fileOpenMenuItem;
  private javax.swing.JTextField findField1;
  private javax.swing.JTextField findField2;
  private javax.swing.JTextField findField3;
  private javax.swing.JTextField findField4;
  private javax.swing.JLabel findLabel;
  private javax.swing.JTextField folderField;
  private javax.swing.JLabel folderLabel;
  private javax.swing.JMenu helpMenu;
  private javax.swing.JMenuItem helpMenuItem;
  private javax.swing.JLabel logLabel;
  private javax.swing.JScrollPane logScrollPane;
  private javax.swing.JTextArea logTextArea;
  private javax.swing.JMenuBar mainMenuBar;
  private javax.swing.JTextField newField1;
  private javax.swing.JTextField newField2;
  private javax.swing.JTextField newField3;
  private javax.swing.JTextField newField4;
  private javax.swing.JLabel newLabel;
  private javax.swing.JButton previewButton;
  private javax.swing.JButton renameButton;
  private javax.swing.JButton setFolderButton;
  private javax.swing.JButton undoButton;
  private javax.swing.JComboBox whereField1;
  private javax.swing.JComboBox whereField2;
  private javax.swing.JComboBox whereField3;
  private javax.swing.JComboBox whereField4;
  private javax.swing.JLabel whereLabel;
  private javax.swing.JMenuItem fileExitMenuItem;
  private javax.swing.JMenuItem helpAboutMenuItem;

  /**
   * Creates new form PSRenamer
   *
   *  @param execArgs Command line arguments; the first one, if present,
   *                  is used as the search folder path.
   */
  public PSRenamer(String[] execArgs) {

    if (mrjVersion != null) {

      // These system properties are set here, before initComponents creates any Swing component,
      // because the menu bar placement is read when components are created.
      System.setProperty("com.apple.macos.useScreenMenubar", "true");
      System.setProperty("apple.laf.useScreenMenubar", "true");
      System.setProperty("com.apple.mrj.application.apple.menu.about.name", "PSRenamer");
    } // Must set property before component initialisation

    // Must run before anything below, because folderField, fileMenu, helpMenu and logTextArea are
    // all created inside initComponents.
    initComponents();

    // Only the first argument is used, and it is stored as plain text; it is only read as a
    // directory once Preview or Rename passes it to setDirectory.
    if (execArgs.length > 0) {
      folderField.setText(execArgs[0]);
    } else {
      folderField.setText(System.getProperty("user.dir"));
    }

    // Without MRJ, add Exit and About menu items; on Mac OS, use MRJ handlers
    if (mrjVersion == null) {

      // These items are appended after initComponents has filled the menus, so Exit follows
      // Open... in File and About follows PSRenamer Help in Help.
      fileExitMenuItem = new JMenuItem();
      fileExitMenuItem.setText("Exit");
      fileExitMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          handleQuit();
        }
      });
      fileMenu.add(fileExitMenuItem);
      
      helpAboutMenuItem = new JMenuItem();
      helpAboutMenuItem.setText("About");
      helpAboutMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          handleAbout();
        }
      });
      helpMenu.add(helpAboutMenuItem);

    } else { // Mac OS detected, so process virtual machine Mac Handler
      // MacHandler is found by name at runtime through a constructor that takes a MacUI, with this
      // window passed as the argument, and the new instance is not kept here. Any failure, such as
      // a missing class, a missing constructor or an exception thrown inside it, is caught and
      // logged, so the window still opens but has neither Exit nor About menu items.
      try {
        Object[] args = {  this  };
        Class[] arglist = { Class.forName("com.lorvevel.ui.MacUI") };
        Class mac_class = Class.forName("com.lorvevel.ui.MacHandler");
        Constructor mac_constructor = mac_class.getConstructor(arglist);
        mac_constructor.newInstance(args);
      } catch (Exception e) {
        writeLog("Mac OS detected but trouble invoking MRJ Handlers: ");
        // getMessage can return null, in which case the log line reads "  null".
        writeLog("  " + e.getMessage());
        e.printStackTrace();
      }
    }


  } // end PSRenamer constructor
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // The grid puts the folder label on row 1 and the folder field on row 2, spanning five
    // columns. Column headers sit on row 3, and the four selector rows fill rows 4 to 7 across
    // columns 0 to 4 (find, case, where, new value, action). The Details label is on row 9 and the
    // log on row 10.
    findLabel = new javax.swing.JLabel();
    caseLabel = new javax.swing.JLabel();
    folderField = new javax.swing.JTextField();
    findField1 = new javax.swing.JTextField();
    whereLabel = new javax.swing.JLabel();
    whereField1 = new javax.swing.JComboBox();
    newLabel = new javax.swing.JLabel();
    actionLabel = new javax.swing.JLabel();
    newField1 = new javax.swing.JTextField();
    actionField1 = new javax.swing.JComboBox();
    findField2 = new javax.swing.JTextField();
    whereField2 = new javax.swing.JComboBox();
    newField2 = new javax.swing.JTextField();
    actionField2 = new javax.swing.JComboBox();
    actionField3 = new javax.swing.JComboBox();
    newField3 = new javax.swing.JTextField();
    whereField3 = new javax.swing.JComboBox();
    findField3 = new javax.swing.JTextField();
    actionField4 = new javax.swing.JComboBox();
    newField4 = new javax.swing.JTextField();
    whereField4 = new javax.swing.JComboBox();
    findField4 = new javax.swing.JTextField();
    logScrollPane = new javax.swing.JScrollPane();
    logTextArea = new javax.swing.JTextArea();
    caseFlag1 = new javax.swing.JCheckBox();
    caseFlag2 = new javax.swing.JCheckBox();
    caseFlag3 = new javax.swing.JCheckBox();
    caseFlag4 = new javax.swing.JCheckBox();
    logLabel = new javax.swing.JLabel();
    buttonPanel = new javax.swing.JPanel();
    setFolderButton = new javax.swing.JButton();
    previewButton = new javax.swing.JButton();
    renameButton = new javax.swing.JButton();
    undoButton = new javax.swing.JButton();
    folderLabel = new javax.swing.JLabel();
    mainMenuBar = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    fileOpenMenuItem = new javax.swing.JMenuItem();
    helpMenu = new javax.swing.JMenu();
    helpMenuItem = new javax.swing.JMenuItem();

    getContentPane().setLayout(new java.awt.GridBagLayout());

    setTitle("PSRenamer");
    // Closing the frame calls exitForm, which ends the whole JVM rather than just hiding the
    // window.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    findLabel.setText("Find");
    // GridBagLayout copies the constraints when a component is added. A new object is still made
    // for each component so that fields such as gridwidth or weightx set for one component do not
    // carry over to the next.
    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 2);
    getContentPane().add(findLabel, gridBagConstraints1);

    caseLabel.setText("Case");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(caseLabel, gridBagConstraints1);

    // The minimum width of 580 keeps the path field wide when the layout shrinks below its
    // preferred size.
    folderField.setMinimumSize(new java.awt.Dimension(580, 18));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(4, 8, 8, 8);
    gridBagConstraints1.weightx = 1.0;
    getContentPane().add(folderField, gridBagConstraints1);

    findField1.setBorder(new javax.swing.border.EtchedBorder());
    findField1.setPreferredSize(new java.awt.Dimension(100, 26));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 2);
    // Only the find, new-value and folder cells get weightx 1.0, so extra width goes to the text
    // fields, while the combo boxes, which fill only vertically, keep their preferred width.
    gridBagConstraints1.weightx = 1.0;
    getContentPane().add(findField1, gridBagConstraints1);

    whereLabel.setText("Where");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(whereLabel, gridBagConstraints1);

    // Renaming depends on the order of these entries, because renameAction passes the selected
    // index, not the text, to Selector: 0 is Begins With, 1 is Contains, 2 is Ends With, 3 is
    // Equals and 4 is File Extension.
    whereField1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Begins With", "Contains", "Ends With", "Equals", "File Extension" }));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(whereField1, gridBagConstraints1);

    newLabel.setText("New Value");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(newLabel, gridBagConstraints1);

    actionLabel.setText("Action");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(actionLabel, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(newField1, gridBagConstraints1);

    // As with the where lists, only the index reaches Selector: 0 is Replace, 1 is Replace Chars,
    // 2 is Insert Before, 3 is Insert After and 4 is Do Nothing. All four action lists use this
    // same order.
    actionField1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Replace", "Replace Chars", "Insert Before", "Insert After", "Do Nothing" }));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 8);
    getContentPane().add(actionField1, gridBagConstraints1);

    findField2.setBorder(new javax.swing.border.EtchedBorder());
    findField2.setPreferredSize(new java.awt.Dimension(100, 26));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 2);
    gridBagConstraints1.weightx = 1.0;
    getContentPane().add(findField2, gridBagConstraints1);

    whereField2.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Begins With", "Contains", "Ends With", "Equals", "File Extension" }));
    // The rows start with different where choices: row 1 keeps the default index 0 (Begins With),
    // row 2 starts on Contains, row 3 on Ends With and row 4 on File Extension.
    whereField2.setSelectedIndex(1);
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(whereField2, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(newField2, gridBagConstraints1);

    actionField2.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Replace", "Replace Chars", "Insert Before", "Insert After", "Do Nothing" }));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 8);
    getContentPane().add(actionField2, gridBagConstraints1);

    actionField3.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Replace", "Replace Chars", "Insert Before", "Insert After", "Do Nothing" }));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 8);
    getContentPane().add(actionField3, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(newField3, gridBagConstraints1);

    whereField3.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Begins With", "Contains", "Ends With", "Equals", "File Extension" }));
    whereField3.setSelectedIndex(2);
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(whereField3, gridBagConstraints1);

    findField3.setBorder(new javax.swing.border.EtchedBorder());
    findField3.setPreferredSize(new java.awt.Dimension(100, 26));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 2);
    gridBagConstraints1.weightx = 1.0;
    getContentPane().add(findField3, gridBagConstraints1);

    actionField4.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Replace", "Replace Chars", "Insert Before", "Insert After", "Do Nothing" }));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 4;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    // Every component on row 7, the last selector row, gets a bottom inset of 8 instead of 2,
    // which leaves a gap before the Details label.
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 8, 8);
    getContentPane().add(actionField4, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 8, 2);
    getContentPane().add(newField4, gridBagConstraints1);

    whereField4.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Begins With", "Contains", "Ends With", "Equals", "File Extension" }));
    whereField4.setSelectedIndex(4);
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 8, 2);
    getContentPane().add(whereField4, gridBagConstraints1);

    findField4.setBorder(new javax.swing.border.EtchedBorder());
    findField4.setPreferredSize(new java.awt.Dimension(100, 26));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 8, 2);
    gridBagConstraints1.weightx = 1.0;
    getContentPane().add(findField4, gridBagConstraints1);

    logScrollPane.setPreferredSize(new java.awt.Dimension(200, 200));
    logTextArea.setEditable(false);
    // Word wrapping only takes effect when line wrap is on, and line wrap is not enabled here, so
    // long log lines extend sideways inside the scroll pane.
    logTextArea.setWrapStyleWord(true);
    logScrollPane.setViewportView(logTextArea);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 10;
    gridBagConstraints1.gridwidth = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 8, 8);
    gridBagConstraints1.weightx = 1.0;
    // The log is the only component with weighty 1.0, so when the window grows taller, all of the
    // extra height goes to the log.
    gridBagConstraints1.weighty = 1.0;
    getContentPane().add(logScrollPane, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(caseFlag1, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(caseFlag2, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(caseFlag3, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 8, 2);
    getContentPane().add(caseFlag4, gridBagConstraints1);

    logLabel.setText("Details");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 9;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 2);
    getContentPane().add(logLabel, gridBagConstraints1);

    // Left-aligned flow with a 4-pixel horizontal gap and no vertical gap between the buttons.
    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 4, 0));

    setFolderButton.setText("Set Folder");
    setFolderButton.setHorizontalAlignment(SwingConstants.LEFT);
    setFolderButton.setHorizontalTextPosition(SwingConstants.LEFT);
    // All four buttons get the same 101 by 27 size, so the row stays even whatever the label text.
    setFolderButton.setMaximumSize(new java.awt.Dimension(101, 27));
    setFolderButton.setMinimumSize(new java.awt.Dimension(101, 27));
    setFolderButton.setPreferredSize(new java.awt.Dimension(101, 27));
    setFolderButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        setFolderButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(setFolderButton);

    previewButton.setText("Preview");
    previewButton.setMaximumSize(new java.awt.Dimension(101, 27));
    previewButton.setMinimumSize(new java.awt.Dimension(101, 27));
    previewButton.setPreferredSize(new java.awt.Dimension(101, 27));
    previewButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        previewButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(previewButton);

    renameButton.setText("Rename");
    renameButton.setMaximumSize(new java.awt.Dimension(101, 27));
    renameButton.setMinimumSize(new java.awt.Dimension(101, 27));
    renameButton.setPreferredSize(new java.awt.Dimension(101, 27));
    renameButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        renameButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(renameButton);

    undoButton.setText("Undo");
    undoButton.setMaximumSize(new java.awt.Dimension(101, 27));
    undoButton.setMinimumSize(new java.awt.Dimension(101, 27));
    undoButton.setPreferredSize(new java.awt.Dimension(101, 27));
    undoButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        undoButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(undoButton);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridwidth = 5;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new java.awt.Insets(8, 0, 8, 0);
    // This component gets no gridx or gridy, so GridBagLayout places it by its RELATIVE defaults,
    // spanning five columns with 8 pixels above and below.
    getContentPane().add(buttonPanel, gridBagConstraints1);

    folderLabel.setText("Folder Path");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.ipadx = 2;
    gridBagConstraints1.ipady = 2;
    gridBagConstraints1.insets = new java.awt.Insets(2, 8, 2, 2);
    getContentPane().add(folderLabel, gridBagConstraints1);

    fileMenu.setText("File");

    fileOpenMenuItem.setText("Open...");
    // getMenuShortcutKeyMask gives the platform's menu modifier, Command on Mac and Ctrl on most
    // other systems, so the shortcut matches local custom. Help uses the same mask below.
    fileOpenMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask()));
    fileOpenMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileOpenMenuItemActionPerformed(evt);
      }
    });

    fileMenu.add(fileOpenMenuItem);

    mainMenuBar.add(fileMenu);

    helpMenu.setText("Help");

    helpMenuItem.setText("PSRenamer Help");
    helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask()));
    helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpMenuItemActionPerformed(evt);
      }
    });

    helpMenu.add(helpMenuItem);

    mainMenuBar.add(helpMenu);

    setJMenuBar(mainMenuBar);

    // pack sizes the frame to the preferred sizes of everything added above. The Exit and About
    // items added later in the constructor sit inside menus and do not change the frame size.
    pack();
  }//GEN-END:initComponents

  private void fileOpenMenuItemActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fileOpenMenuItemActionPerformed
    // The Open... menu item and the Set Folder button lead to the same chooser.
    chooseFolder();
  }//GEN-LAST:event_fileOpenMenuItemActionPerformed

  private void helpMenuItemActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpMenuItemActionPerformed
    handleHelp();
  }//GEN-LAST:event_helpMenuItemActionPerformed

  private void undoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_undoButtonActionPerformed
    // renamedFiles stays null until the first rename. A preview leaves it alone, so Undo walks
    // the selection of the last rename.
    if (renamedFiles == null) {
      writeLog ("Nothing done to undo");
    } else {
      // start rewinds the PSFiles cursor, and each nextSelected returns the next selected file
      // until it returns null, which ends the loop. renamedFiles is not cleared afterwards, so
      // pressing Undo again walks the same list again.
      renamedFiles.start();
      PSFile nextFile;
      do {
        nextFile = renamedFiles.nextSelected();
        if (nextFile != null) {
          // The line is logged before undoRename is attempted, so a failure shows as this line
          // followed by "  Undo failed!".
          writeLog ("- " + nextFile.getNewName() + " renamed back to " + nextFile.getName());
          boolean ok = nextFile.undoRename();
          if (!ok) {
            writeLog ("  Undo failed!");
          }
        }
      } while (nextFile != null);
    }
    // A blank line separates each run in the log.
    writeLog (" ");

  }//GEN-LAST:event_undoButtonActionPerformed

  private void renameButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameButtonActionPerformed

    // renameAction only acts on the two codes 'r' and 'p'; any other character would still build a
    // selection and log counts, but would neither log nor rename any file.
    renameAction ('r');

  }//GEN-LAST:event_renameButtonActionPerformed

  private void previewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previewButtonActionPerformed

    renameAction ('p');

  }//GEN-LAST:event_previewButtonActionPerformed

  private void setFolderButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_setFolderButtonActionPerformed
    chooseFolder();
  }//GEN-LAST:event_setFolderButtonActionPerformed
  
  /**
   * A cancelled or closed dialog leaves folderField unchanged; only an approved choice replaces
   * the path, and it is stored as an absolute path.
   */
  private void chooseFolder() {
    if (chooser == null) {
      chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    int result = chooser.showOpenDialog (this);
    if (result == JFileChooser.APPROVE_OPTION) {
      File        dirFile = chooser.getSelectedFile();
      folderField.setText (dirFile.getAbsolutePath());
    }
  }
  
  private void renameAction (char actionType) {
    
    // setDirectory reads the folder named by the current text and returns the file count, which is
    // logged before any selector is added.
    files = new PSFiles();
    int numberOfFiles = files.setDirectory (folderField.getText());
    writeLog(String.valueOf(numberOfFiles) + " file(s) found in directory");
    
    // A row becomes a Selector when its find text or its new value is non-empty; a row with both
    // fields empty is skipped whatever its where, action and case settings are. For example, find
    // "IMG_", Begins With, new "Photo_", Replace and an unticked case box becomes Selector("IMG_",
    // false, 0, "Photo_", 0).
    if (findField1.getText().length() > 0
        || newField1.getText().length() > 0) {
      files.addSelector (new Selector (
          findField1.getText(), 
          caseFlag1.isSelected(),
          whereField1.getSelectedIndex(),
          newField1.getText(),
          actionField1.getSelectedIndex()));
    }
    
    // Rows are checked in order 1 to 4, so PSFiles receives its selectors in row order, and a
    // filled row 3 with empty rows 1 and 2 becomes the first and only selector.
    if (findField2.getText().length() > 0
    || newField2.getText().length() > 0) {
      files.addSelector (new Selector (
          findField2.getText(), 
          caseFlag2.isSelected(),
          whereField2.getSelectedIndex(),
          newField2.getText(),
          actionField2.getSelectedIndex()));
    }
    
    if (findField3.getText().length() > 0
        || newField3.getText().length() > 0) {
      files.addSelector (new Selector (
          findField3.getText(), 
          caseFlag3.isSelected(),
          whereField3.getSelectedIndex(),
          newField3.getText(),
          actionField3.getSelectedIndex()));
    }
    
    if (findField4.getText().length() > 0
        || newField4.getText().length() > 0) {
      files.addSelector (new Selector (
          findField4.getText(), 
          caseFlag4.isSelected(),
          whereField4.getSelectedIndex(),
          newField4.getText(),
          actionField4.getSelectedIndex()));
    }
    
    writeLog(String.valueOf(files.sizeSelectors()) + " selector(s) specified");
    
    // makeSelection has to come after every addSelector call and before start and nextSelected,
    // because the walk below only visits the files it marks as selected, and it returns their
    // count.
    int selectedFileCount = files.makeSelection();
    
    writeLog(String.valueOf(selectedFileCount) + " file(s) selected");
    
    files.start();
    PSFile nextFile;
    do {
      nextFile = files.nextSelected();
      if (nextFile != null) {
        if (actionType == 'p') {
          // A preview only reports the name getNewName returns and does not touch the disk or
          // renamedFiles.
          writeLog("- " + nextFile.getName() + " would be renamed to " + nextFile.getNewName());
        } else 
        if (actionType == 'r') {
          // The "renamed to" line is written before rename is attempted, so a failed file shows
          // that line followed by "! Rename failed".
          writeLog("- " + nextFile.getName() + " renamed to " + nextFile.getNewName());
          boolean ok = nextFile.rename();
          if (!ok) {
            writeLog ("! Rename failed");
          }
        }
      }
    } while (nextFile != null);
    // Every Rename run replaces renamedFiles, even if some renames failed, so Undo only ever
    // covers the latest Rename run, and a Preview in between does not change it.
    if (actionType == 'r') {
      renamedFiles = files;
    }

    writeLog (" ");

  }
  
  /**
   * Each call adds exactly one line to the Details area, so writeLog(" ") produces the blank
   * separator line used after each action.
   */
  private void writeLog (String line) {
    logTextArea.append(line + "\n");
  }

  /**
   * Exit the Application
   */
  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    // Ends the JVM with status 0 and takes the windowClosing event as its only trigger.
    System.exit(0);
  }//GEN-LAST:event_exitForm

  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
    // The command-line arguments go straight to the constructor, so the first one becomes the
    // starting folder path.
    new PSRenamer(args).show();
  }
  
  /**
   --------------------------------------------------------------------\
   *                       handleAbout
   *
   ********************************************************************* */


  public void handleAbout() {  /* Handle mRJ About Event */
    
    // About and Help share one DocWindow, so asking for About while Help is open switches the same
    // window to the About document instead of opening a second one.
    if (docWindow == null) {
      docWindow = new DocWindow(aboutFileName);
    } else {
      docWindow.setDoc (aboutFileName);
    }
    docWindow.show();

  }

  /**
   --------------------------------------------------------------------\
   *                       handleHelp
   *
   ********************************************************************* */

  public void handleHelp() {  /* Handle mRJ Help Event */
    // The same lazy DocWindow as handleAbout, here loaded with helpFileName; both the Help menu
    // item and MacUI callers arrive here.
    if (docWindow == null) {
      docWindow = new DocWindow(helpFileName);
    } else {
      docWindow.setDoc (helpFileName);
    }
    docWindow.show();
  }

  /**
   --------------------------------------------------------------------\
   *                       handleOpenFile
   *
   * Method implemented from com.lorvevel.ui.MacUI.
   * Uses the given file as the folder path if it is a directory.
   *
   ********************************************************************* */

  public void handleOpenFile (File inFile) {  /* Handle Mac File Open Event */

    // ok stays false unless isDirectory returns true, so both a plain file and an exception thrown
    // while checking end up in the same log line, and folderField is left unchanged.
    boolean ok = false;
    try {
      ok = inFile.isDirectory();
      if (ok) {
        folderField.setText (inFile.getAbsolutePath());
      }
    } catch (Exception e) {
      ok = false;
    }
    if (!ok) {
      writeLog (inFile.getAbsolutePath() + " is not a valid directory");
    }

  }

  /**
   --------------------------------------------------------------------\
   *                     handleQuit
   *
   * Method implemented from com.lorvevel.ui.MacUI.
   *
   ********************************************************************* */

  public void handleQuit() {  /* Handle mRJ Quit Event */

    // Reached from the Exit menu item when mrj.version is absent, and otherwise through the MacUI
    // interface; like exitForm, it ends the JVM with status 0.
    System.exit(0);

  }

}
