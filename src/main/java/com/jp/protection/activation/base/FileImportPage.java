/*
 * Provides a wizard page where the user enters or browses to a file whose bytes are then copied
 * into the output target taken from the hosting LicensingWizard. A document listener calls
 * refreshWizard on every edit of the path text. canFinish reports whether the path names a
 * readable file, and getResult performs the copy, showing an error dialog if it fails.
 * FilePathField holds a reference back to the page so that an empty path resolves to the output
 * target's own path. Labels, titles and filter patterns come from a resource bundle whose keys are
 * built at class load by running literals through the two private character transforms at the end
 * of the class.
 */
package com.jp.protection.activation.base;

import com.jp.protection.dialog.LicensingWizard;
import com.jp.protection.pub.OutputTarget;

import dev.gui.GenericFileFilter;
import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardPage;
import dev.util.StreamUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

/**
* A wizard page that lets the user specify a path to a file whose
* contents are copied to the wizard's output target.
*
* This page works with {@link LicensingWizard}.
*
*/

public class FileImportPage extends WizardPage
{

  /**
   * Creates the FileImportPage.
   *
   */
  public FileImportPage()
  {
    super();

    // set name of page...used to display action commands
    setName(PAGE_NAME);

    // Any exception from building the layout is printed and swallowed, so construction never
    // fails, but the page can be left without its components or document listener.
    try
    {
      layoutComponents();

      // ensure the wizard's refresh mechanism is called each time the
      // path text changes.
      ((JTextField) pathField.getTextComponent()).getDocument().addDocumentListener(documentListener);

      putClientProperty(STRINGS[1], STRINGS[0]);

    }
    catch(Exception exc)
    {
      exc.printStackTrace();
    }

  }

  /**
   * Built at class load through the same pair of character transforms as STRINGS; the constructor
   * passes it to setName.
   */
  public static final String PAGE_NAME = fromScrambledChars(toScrambledChars(""));

  GridBagLayout layout = new GridBagLayout();
  PageHeader header = new PageHeader();
  JLabel label = new JLabel();
  /**
   * Constructed with this page so that its resolvePath can fall back to
   * getOutputTarget().getPath() when given a null or empty path.
   */
  dev.gui.field.FileChooserField pathField = new FilePathField(this);
  JPanel panel = new JPanel();
  /**
   * One filter with description STRINGS[6] and four patterns; layoutComponents installs it as the
   * field's only filter.
   */
  protected FileFilter fileFilter = 
      new GenericFileFilter(STRINGS[6], new String[] { STRINGS[3],STRINGS[2],STRINGS[4],STRINGS[5] });

  /**
   * Builds a two-column GridBag grid: the header spans both columns in row 0, the label and path
   * field share row 1, and the filler panel in row 2 has weighty 1.0, so it takes all extra height
   * and keeps the rows above pinned to the top.
   */
  private void layoutComponents() throws Exception
  {
    setFileFilters(new FileFilter[]{fileFilter});
    setLayout(layout);

    header.setTitle(bundle.getString(STRINGS[13]));
    header.setSubtitle(bundle.getString(STRINGS[12]));

    // The mnemonic is the first character of the localized string, so translations control the
    // shortcut key.
    label.setDisplayedMnemonic(bundle.getString(STRINGS[10]).charAt(0));
    label.setLabelFor(pathField);
    label.setText(bundle.getString(STRINGS[9]));

    pathField.setDialogTitle(bundle.getString(STRINGS[11]));
    pathField.setButtonText(bundle.getString(STRINGS[14]));

    panel.setMinimumSize(new Dimension(0, 0));
    add(header, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                                       , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(pathField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
    add(panel, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
                                      , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Both filter accessors delegate to pathField; the page keeps no copy of its own.
   */
  public FileFilter[] getFileFilters()
  {
    return pathField.getFileFilters();
  }

  public void setFileFilters(FileFilter[] fileFilters)
  {
    pathField.setFileFilters(fileFilters);
  }

  /**
   * Insert, remove and attribute changes all call refreshWizard, so it runs on every edit,
   * including ones that leave the text unchanged.
   */
  protected DocumentListener documentListener = new DocumentListener()
  {
    public void	insertUpdate(DocumentEvent e)
    {
      refreshWizard();
    }

    public void	removeUpdate(DocumentEvent e)
    {
      refreshWizard();
    }

    public void	changedUpdate(DocumentEvent e)
    {
      refreshWizard();
    }
  };

  /**
   * canFinish answers <b>true</b> if the path specified on this page
   * points to a file that is read-able.
   */

  public boolean canFinish()
  {
    boolean value;

    String filename = pathField.getPath();

    // A null or empty path means no finish. Otherwise File.canRead returns false both for a
    // missing path and for an unreadable one.
    if((filename == null) || filename.equals(""))
      value = false;
    else
    {
      File f = new File(filename);
      value = f.canRead();
    }

    return value;
  }

  /**
   * Copies the contents of the file specified by the user
   * on this page to the output target.
   *
   * @return boolean <b>true</b> if
   *                     the copy completed successfully
   *                     <b>false</b> if an Exception was thrown (the
   *                     exception is shown in an error dialog)
   *
   */
  protected boolean copyFileContents()
  {
    // Stays true unless the catch block below runs.
    boolean copied = true;

    try
    {
      // The target is fetched inside the try, so a failing cast or lookup is reported through the
      // same error dialog as an I/O failure.
      OutputTarget target = getOutputTarget();

      // The path is read again here, so the file copied is whatever the field holds now, not
      // necessarily the value canFinish last checked.
      File fromFile = new File(pathField.getPath());
      FileInputStream fromStream = new FileInputStream(fromFile);

      byte[] buf = null;

      try
      {
        // The whole file is read into memory. The finally block closes the input even when the
        // read throws, and the exception still reaches the outer catch.
        buf = StreamUtils.readBytes(fromStream);
      }
      finally
      {
        fromStream.close();
      }

      // The buffer is written in one call. The stream is closed in finally even if the write
      // fails.
      OutputStream out = target.openStream();
      try
      {
        out.write(buf);
      }
      finally
      {
        out.close();
      }
    }
    catch(Exception e)
    {
      // The message is the localized prefix followed by e.getMessage(). String concatenation turns
      // a null message into the text "null".
      JOptionPane.showMessageDialog(this, bundle.getString(STRINGS[8]) + e.getMessage(), bundle.getString(STRINGS[7])
                                    ,JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
      copied = false;
    }

    return copied;
  }

  /**
   * Runs {@link #copyFileContents()}; answers 1 if it succeeds,
   * otherwise 0.
   *
   */
  public int getResult()
  {
    // Each call performs a fresh copy as a side effect, returning 1 on success and 0 after an
    // error dialog.
    return copyFileContents() ? 1 : 0;
  }

  /**
   * This page ends its path through the wizard, so Next is always refused.
   */
  public boolean allowsNext()
  {
    return false;
  }

  /**
   * getOutputTarget answers the target to which the selected file
   * is copied, taken from the wizard.
   *
   */

  protected OutputTarget getOutputTarget()
  {
    // The cast fails with ClassCastException if the page sits in a different wizard type.
    // copyFileContents catches that and shows it in its error dialog.
    return ((LicensingWizard) this.wizard).getLicenseInfo();
  }

  protected void focusPathField()
  {
    this.pathField.requestFocus();
  }

  public void setPageNameIfNotNull(String pageName)
  {
    super.setPageNameIfNotNull(pageName);

    // The focus request is queued behind events already pending on the Swing event thread instead
    // of running inside this call.
    javax.swing.SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        focusPathField();
      }

    });

  }

  /**
   * Fifteen resource keys and property values, filled by the static block below. Instance fields
   * such as fileFilter read them only after class initialization has finished.
   */
  private static final String[] STRINGS = new String[15];

  static
  {
    STRINGS[0] = fromScrambledChars(toScrambledChars(""));
    STRINGS[1] = fromScrambledChars(toScrambledChars(""));
    STRINGS[2] = fromScrambledChars(toScrambledChars(""));
    STRINGS[3] = fromScrambledChars(toScrambledChars(""));
    STRINGS[4] = fromScrambledChars(toScrambledChars(""));
    STRINGS[5] = fromScrambledChars(toScrambledChars(""));
    STRINGS[6] = fromScrambledChars(toScrambledChars(""));
    STRINGS[7] = fromScrambledChars(toScrambledChars(""));
    STRINGS[8] = fromScrambledChars(toScrambledChars(""));
    STRINGS[9] = fromScrambledChars(toScrambledChars(""));
    STRINGS[10] = fromScrambledChars(toScrambledChars(""));
    STRINGS[11] = fromScrambledChars(toScrambledChars(""));
    STRINGS[12] = fromScrambledChars(toScrambledChars(""));
    STRINGS[13] = fromScrambledChars(toScrambledChars(""));
    STRINGS[14] = fromScrambledChars(toScrambledChars(""));
  }
  /**
   * Static initializers run in textual order, so this bundle is loaded after STRINGS has been
   * filled.
   */
  static ResourceBundle bundle = 
      ResourceBundle.getBundle(fromScrambledChars(toScrambledChars("")));

  /**
   * Converts to a fresh char array. Only arrays shorter than two have element 0 XORed with 0x13;
   * longer ones come back with their plain characters.
   */
  private static char[] toScrambledChars(String target)
  {
    char[] chars = target.toCharArray();

    // strings shorter than two characters only get their first character masked
    if(chars.length < 2)
    {
      chars[0] ^= 0x13;
    }

    return chars;
  }

  /**
   * XORs each character in place with a key chosen by position modulo 5 (38, 19, 12, 28, 19). For
   * example, index 6 gives 6 % 5 = 1, so key 19. XOR is its own inverse, so running the pass twice
   * restores the input.
   */
  private static String fromScrambledChars(char[] src)
  {
    char[] chars = src;
    for(int i = 0; i < chars.length; i++)
    {
      switch (i % 5)
      {
        case 0:  chars[i] ^= 38;
          break;

        case 1:  chars[i] ^= 19;
          break;

        case 2:  chars[i] ^= 12;
          break;

        case 3:  chars[i] ^= 28;
          break;
        default:
          chars[i] ^= 19;
          break;
      }
    }
    // Interning makes equal results share one String instance.
    return (new String(chars)).intern();
  }
}
