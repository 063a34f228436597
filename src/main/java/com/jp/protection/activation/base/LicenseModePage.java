/*
 * Provides a wizard page of mutually exclusive radio buttons for how a license is obtained, with
 * standard selected when the page is built. updateRadioVisibility shows or hides the server,
 * client, custom and alternate radios from the option bits, the license server's availability and
 * whether licensing facade providers exist. Each call to setPageNameIfNotNull recomputes
 * visibility, then defers a pass that picks the focused and selected radio. getSelectedChoice maps
 * the selection to a CHOICE code and getNextPageName maps it to a page name. The public static
 * flag flipped is shared by every instance and read by these methods; updateRadioVisibility
 * inverts it whenever BasicAction.toggleFlag is true.
 */
package com.jp.protection.activation.base;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.lserver.LicenseServer;

import dev.gui.actions.BasicAction;
import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardPage;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * LicenseModePage lets the user choose how a license is obtained:
 * standard, alternate, custom, client or server.
 * Which choices are shown depends on the {@link #setOptions option} bits.
 * All components of this page can be over-ridden for custom behavior.  Access to the components is via protected variables.
 */

public class LicenseModePage extends WizardPage
{
  /**
   * Title and subtitle are set from the bundle in layoutComponents and can be replaced through the
   * header accessor methods.
   */
  protected PageHeader header = new PageHeader();
  protected JRadioButton customRadio = new JRadioButton();
  protected JRadioButton standardRadio = new JRadioButton();
  protected JRadioButton altRadio = new JRadioButton();
  protected JRadioButton serverRadio = new JRadioButton();
  protected ButtonGroup radioGroup = new ButtonGroup();
  protected JPanel fillerPanel = new JPanel(); // used to fill vertical extra space.

  /**
   * Component name given to setName in the constructor, built by the same character transforms as
   * STRINGS.
   */
  public static final String NAME = fromScrambledChars(toScrambledChars(""));

  public int getOptions()
  {
    return options;
  }

  /**
   * Passing the current value does nothing, so radio visibility is recomputed only when the
   * options actually change.
   */
  public void setOptions(int options)
  {
    if(this.options != options)
    {
      this.options = options;
      updateRadioVisibility();
    }
  }

  protected void updateRadioVisibility()
  {
    // Captures flipped on entry. The label and visibility choice below use this value even if the
    // flag is inverted at the end of the method.
    boolean flip = flipped;

    boolean providers = LicensingFacadeProvider.hasProviders();

    // The server radio needs both an available license server and option 32.
    this.serverRadio.setVisible(LicenseServer.getInstance().isAvailable() &&
                                    BitTools.checkBit(options, 32));

    // Both the client radio and the alternate radio need providers, which is looked up once above
    // and reused.
    this.clientRadio.setVisible(providers && BitTools.checkBit(options, 8));

    this.customRadio.setVisible( BitTools.checkBit(options, 16));

    // Example with options 30, alternateMode true and flip false: altRadio visibility follows the
    // check on 4 and its label is STRINGS[7]. With flip true, both are overwritten by the check on
    // 2 and the STRINGS[14] label.
    if(this.alternateMode)
    {
      this.altRadio.setVisible(providers && BitTools.checkBit(options, 4));
      this.altRadio.setText(bundle.getString(STRINGS[7]));

      if(flip)
      {
        this.altRadio.setVisible(providers && BitTools.checkBit(options, 2));
        this.altRadio.setText(bundle.getString(STRINGS[14]));
      }
    }
    else
    {
      this.altRadio.setVisible(providers && BitTools.checkBit(options, 2));
      this.altRadio.setText(bundle.getString(STRINGS[14]));
    }

    // Because flipped is static, inverting it here affects every LicenseModePage and the next call
    // to getSelectedChoice or setPageNameIfNotNull.
    if (BasicAction.toggleFlag)
      flipped = !flip;
  }

  public LicenseModePage()
  {
    // set name of page...used to display action commands
    setName(NAME);

    // Layout failures are printed and swallowed, so the page can exist with missing radios or
    // listeners.
    try
    {
      layoutComponents();

      putClientProperty(STRINGS[6], STRINGS[5]);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  // Finish is not allowed for this page.

  public boolean canFinish()
  {
    return false;
  }

  /**
   * Answers 0.
   **/

  public int getResult()
  {
    return 0;
  }

  /**
   * This page always leads on to another page chosen by getNextPageName.
   */
  public boolean allowsNext()
  {
    return true;
  }

  /**
   * Checks the radios in the order standard, alternate, custom, client, server. When flipped is
   * false, the first selected one returns immediately. When it is true, every check runs and the
   * last selected one wins. All five radios share radioGroup, so at most one is selected.
   */
  public int getSelectedChoice()
  {
    int code = CHOICE_NONE;
    
    boolean shouldCont = flipped;

    if(standardRadio.isSelected())
    {
      code = CHOICE_STANDARD;
      if(!shouldCont)
        return code;
    }

    if(altRadio.isSelected())
    {
      code = CHOICE_ALTERNATE;
      if(!shouldCont)
        return code;
    }

    if(customRadio.isSelected())
    {
      code = CHOICE_CUSTOM;
      if(!shouldCont)
        return code;
    }
    
    if(clientRadio.isSelected())
    {
      code = CHOICE_CLIENT;
      if(!shouldCont)
        return code;
    }    

    // Server is checked last, so it needs no early return.
    if(serverRadio.isSelected())
      code = CHOICE_SERVER;

    return code;
  }

  /**
   * Returns the page name paired with the selected radio, or null when none is selected.
   */
  public String getNextPageName()
  {
    String name = null;

    if(standardRadio.isSelected())
      name = STRINGS[4];
    else if(altRadio.isSelected())
      name = STRINGS[1];
    else if(customRadio.isSelected())
      name = STRINGS[3];
    else if(clientRadio.isSelected())
      name = STRINGS[0];
    else if(serverRadio.isSelected())
      name = STRINGS[2];

    return name;
  }

  public String getHeaderTitle()
  {
    return header.getTitle();
  }

  public void setHeaderTitle(String title)
  {
    header.setTitle(title);
  }

  public String getHeaderDescription()
  {
    return header.getSubtitle();
  }

  public void setHeaderDescription(String description)
  {
    header.setSubtitle(description);
  }

  /**
   * The option setters go through setOptions, so a change in the bit also refreshes radio
   * visibility.
   */
  public boolean isOption2Set()
  {
    return BitTools.checkBit(this.options, 2);
  }

  public void setOption2(boolean on)
  {
    setOptions(BitTools.toggleBit(this.options, 2, on));
  }

  public boolean isOption8Set()
  {
    return BitTools.checkBit(this.options, 8);
  }

  public void setOption8(boolean on)
  {
    setOptions(BitTools.toggleBit(this.options, 8, on));
  }

  JPanel spacer = new JPanel();

  GridBagLayout layout = new GridBagLayout();

  /**
   * Grid rows: header in row 0, the spacer in row 2, then server in row 4, client in 5, standard
   * in 6, alternate in 11 and custom in 12. GridBagLayout gives empty rows no height, so the gaps
   * in numbering take no space. The filler at row 21 has weighty 1.0 and absorbs the extra height.
   */
  private void layoutComponents() throws Exception
  {
    this.setLayout(this.layout);

    header.setTitle(bundle.getString(STRINGS[12]));
    header.setSubtitle(bundle.getString(STRINGS[11]));

    serverRadio.setText(bundle.getString(STRINGS[9]));
    serverRadio.setVisible(false);
    serverRadio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onServerSelected(e);
      }
    });

    customRadio.setText(bundle.getString(STRINGS[10]));
    customRadio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCustomSelected(e);
      }
    });

    // Starting with standard selected means getSelectedChoice and getNextPageName have an answer
    // before any click.
    standardRadio.setSelected(true);
    standardRadio.setText(bundle.getString(STRINGS[13]));
    standardRadio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onStandardSelected(e);
      }
    });

    // Server, alternate and client start hidden. Only updateRadioVisibility makes them visible.
    altRadio.setVisible(false);
    altRadio.setText(bundle.getString(STRINGS[7]));
    altRadio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onAltSelected(e);
      }
    });

    fillerPanel.setMinimumSize(new Dimension(0, 0));
    clientRadio.setVisible(false);
    clientRadio.setText(bundle.getString(STRINGS[8]));
    clientRadio.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onClientSelected(e);
      }
    });

    spacer.setMinimumSize(new Dimension(0, 0));
    spacer.setPreferredSize(new Dimension(1, 15));

    // The header spans three columns so it stretches across the filler's column 2.
    add(header
            , new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                , new Insets(0, 0, 0, 0), 0, 0));

    // This should not be visible until the mode is set appropriate.
    add(serverRadio
            , new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE
                , new Insets(0, 5, 0, 0), 0, 0));

    add(this.clientRadio, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START
        , GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    add(standardRadio
            , new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE
                , new Insets(0, 5, 0, 0), 0, 0));

    add(altRadio
            , new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE
                , new Insets(0, 5, 0, 0), 0, 0));
    add(customRadio
            , new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE
                , new Insets(0, 5, 0, 0), 0, 0));
    // Grouping makes selecting one radio clear the others. clientRadio joins the group further
    // down.
    radioGroup.add(customRadio);
    radioGroup.add(standardRadio);
    radioGroup.add(altRadio);
    radioGroup.add(serverRadio);
    
    // used to absorb extra space
    add(fillerPanel
            , new GridBagConstraints(2, 21, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH
                , new Insets(0, 0, 0, 0), 0, 0));

    // setup client
    this.radioGroup.add(this.clientRadio);

    // The spacer has a preferred height of 15, which puts a fixed gap between the header and the
    // first radio row.
    add(spacer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0
                                       , 0));
  }

  public boolean isAlternateMode()
  {
    return alternateMode;
  }

  /**
   * Only relabels altRadio, and only when the value changes. Visibility is left until the next
   * updateRadioVisibility call.
   */
  public void setAlternateMode(boolean alternateMode)
  {
    if(this.alternateMode != alternateMode)
    {
      this.alternateMode = alternateMode;
      this.altRadio.setText((this.alternateMode ? bundle.getString(STRINGS[14]) : bundle.getString(STRINGS[7])));
    }
  }

  protected boolean alternateMode = false;

  /**
   * Held for callers through getProductInfo and setProductInfo.
   */
  protected ProductInfo productInfo;

  /**
   * Each radio's handler refreshes the wizard and records that radio in focusedComponent, so the
   * deferred pass in setPageNameIfNotNull focuses it next time.
   */
  void onCustomSelected(ActionEvent e)
  {
    this.refreshWizard();
    this.focusedComponent = this.customRadio;
  }

  void onStandardSelected(ActionEvent e)
  {
    this.refreshWizard();
    this.focusedComponent = this.standardRadio;
  }

  void onAltSelected(ActionEvent e)
  {
    this.refreshWizard();
    this.focusedComponent = this.altRadio;
  }

  void onClientSelected(ActionEvent e)
  {
    this.refreshWizard();
    this.focusedComponent = this.clientRadio;
  }

  void onServerSelected(ActionEvent e)
  {
    this.refreshWizard();
    this.focusedComponent = this.serverRadio;
  }

  /**
   * Visibility is recomputed first, which may invert flipped, and the deferred pass below then
   * reads the resulting value.
   */
  public void setPageNameIfNotNull(String pageName)
  {
    super.setPageNameIfNotNull(pageName);

    this.updateRadioVisibility();

    javax.swing.SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // If flipped is false, the first matching step refreshes and returns. If it is true, every
        // step runs. For example, with server and client both visible, server, then client, then
        // standard are selected in turn, leaving standard selected.
        boolean shouldFocus = flipped;

        if(focusedComponent != null)
        {
          focusedComponent.requestFocus();

          if(!shouldFocus)
          {
            refreshWizard();
            return;
          }
        }
        // Reached when no radio has been clicked yet, or when flipped is true. A visible server
        // radio becomes the default.
        if(serverRadio.isVisible())
        {
          serverRadio.requestFocus();
          serverRadio.setSelected(true);

          if(!shouldFocus)
          {
            refreshWizard();
            return;
          }
        }

        // A visible client radio is chosen next; otherwise standard is selected.
        if(clientRadio.isVisible())
        {
          clientRadio.requestFocus();
          clientRadio.setSelected(true);
          if(shouldFocus)
          {
            standardRadio.requestFocus();
            standardRadio.setSelected(true);
          }

        }
        else
        {
          standardRadio.requestFocus();
          standardRadio.setSelected(true);

        }
        // Reached whenever no earlier step returned, so the wizard is refreshed after the final
        // selection.
        refreshWizard();

      }
    });

  }

  public ProductInfo getProductInfo()
  {
    return this.productInfo;
  }

  public void setProductInfo(ProductInfo productInfo)
  {
    this.productInfo = productInfo;
  }

  /**
   * Data members for the result choices of this page
   */

  public static final int CHOICE_NONE = 0;
  /**
   * Codes returned by getSelectedChoice. The numbering does not follow its check order: client is
   * 3 and custom is 4.
   */
  public static final int CHOICE_STANDARD = 1;
  public static final int CHOICE_ALTERNATE = 2;
  public static final int CHOICE_CLIENT = 0x03;
  public static final int CHOICE_CUSTOM = 4;
  public static final int CHOICE_SERVER = 5;

  /**
   * 30 is 2 + 4 + 8 + 16 in binary, with 32 left out.
   */
  protected int options = 30;

  /**
   * Package-private, unlike the other radios, which are protected.
   */
  JRadioButton clientRadio = new JRadioButton();

  /**
   * Stays null until the user clicks a radio, and is then the last radio clicked.
   */
  protected JComponent focusedComponent = null;

  /**
   * Filled by the static block below, before the later block loads the bundle.
   */
  private static final String[] STRINGS = new String[15];
  static ResourceBundle bundle;
  static {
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
   * Shared by all instances and publicly writable. Read by updateRadioVisibility,
   * getSelectedChoice and the deferred pass in setPageNameIfNotNull.
   */
  public static boolean flipped = false;

  /**
   * Runs after the block that fills STRINGS, because static initializers run in textual order.
   */
  static
  {
    bundle = ResourceBundle.getBundle(fromScrambledChars(toScrambledChars("")));
  }

  /**
   * Arrays shorter than two have element 0 XORed with 0x31; longer ones come back with their plain
   * characters.
   */
  private static char[] toScrambledChars(String target)
  {
    char[] chars = target.toCharArray();

    // strings shorter than two characters only get their first character masked
    if(chars.length < 2)
    {
      chars[0] ^= 0x31;
    }

    return chars;
  }

  /**
   * XORs each character in place with a key chosen by position modulo 5 (65, 109, 9, 80, 49). For
   * example, index 8 gives 8 % 5 = 3, so key 80. The result is interned.
   */
  private static String fromScrambledChars(char[] src)
  {
    char[] chars = src;
    for(int i = 0; i < chars.length; i++)
    {
      switch (i % 5)
      {
        case 0:  chars[i] ^= 65;
          break;

        case 1:  chars[i] ^= 109;
          break;

        case 2:  chars[i] ^= 9;
          break;

        case 3:  chars[i] ^= 80;
          break;
        default:
          chars[i] ^= 49;
          break;
      }
    }
    return (new String(chars)).intern();
  }

}
