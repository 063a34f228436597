package com.jp.dialog;

import dev.gui.HyperlinkLabel;
import dev.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class InfoPanel extends JPanel {

  /**
   * Supplies the data shown in the details block. setInfo reads every getter except activate, and
   * handleClick calls activate only after AgreementDialog.confirm returns true.
   */
  public interface InfoSource {
      public void activate();
    public String getName();

    public String getDescription();

    public String getNote();

    public String getPrefix();

    public String getSuffix();

    public String getFooter();

    public String getUrl();

    public boolean isActionable();

    public boolean isHighlighted();

    public boolean isValid();
  }

  /**
   * Loaded during class initialization; if ResourceBundle.getBundle cannot find the bundle it
   * throws MissingResourceException and the class fails to initialize.
   */
  static ResourceBundle bundle = ResourceBundle.getBundle(
      unscrambleChars(unscramble("")));

  /**
   * Each entry passes through both transform helpers. buildUI and setInfo use entries by position,
   * some as bundle keys and some directly as text, a font name, a class name, a resource path or a
   * layout constraint, so reordering entries changes what every index refers to.
   */
  private static final String[] keys = {
      unscrambleChars(unscramble("")), unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")), unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble("")),
      unscrambleChars(unscramble(""))};
  /**
   * Static fields initialize in source order, so bundle must be declared above this line or the
   * lookup would see null. The text is shown in the name, description, note and footer fields when
   * the source reports itself invalid.
   */
  public static final String emptyText = bundle.getString(unscrambleChars(unscramble("")));
  public static final Color errorColor = Color.red;
  /**
   * The current source, or null when nothing is shown; handleClick returns at once while it is
   * null.
   */
  protected InfoSource info;

  //UI
  protected JLabel iconLabel = new JLabel();
  /**
   * A BoldLabel draws any font set on it in bold and one point larger, so a 12-point font is shown
   * at 13 points.
   */
  protected JLabel heading = new BoldLabel(this);
  protected JPanel detailsPanel = new JPanel();
  protected JLabel subtitleLabel = new JLabel();
  protected JLabel versionLabel = new JLabel();
  protected JLabel dateLabel = new JLabel();
  protected JLabel headerLabel = new JLabel();
  protected Border border;
  protected JLabel statusLabel = new JLabel();
  protected JLabel descriptionLabel = new JLabel();
  protected JLabel detailValueLabel = new JLabel();
  protected JPanel textPanel = new JPanel();
  /**
   * TransparentTextArea turns itself non-opaque in updateUI, so the panel background shows behind
   * the body text even after a look-and-feel change.
   */
  protected JTextArea textArea = new TransparentTextArea(this);
  protected BorderLayout layout = new BorderLayout();
  /**
   * TransparentTextField is non-opaque and drops its border in updateUI, so the read-only name
   * reads like a label.
   */
  protected JTextField nameField = new TransparentTextField(this);
  protected JLabel titleLabel = new JLabel();
  protected HyperlinkLabel siteLink = new HyperlinkLabel();
  protected JPanel linksPanel = new JPanel();
  protected JLabel copyrightLabel = new JLabel();
  protected HyperlinkLabel secondLink = new HyperlinkLabel();
  protected JLabel spacerLabel = new JLabel();
  protected HyperlinkLabel actionLink = new HyperlinkLabel();
  protected FlowLayout flowLayout = new FlowLayout();
  GridBagLayout gridLayout = new GridBagLayout();
  JLabel linkLabel = new JLabel();
  JLabel detailLabel = new JLabel();
  /**
   * Constructs an instance.
   */
  public InfoPanel() {
    // Any exception from buildUI is only printed, so the panel is still constructed, possibly with
    // part of its layout missing.
    try {
      buildUI();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public String getBody() {
    return textArea.getText();
  }

  public void setBody(String body) {
    textArea.setText(body);
  }

  /**
   * The row count is set to 4 in buildUI; it sets the text area's preferred height, since line
   * wrap is on.
   */
  public int getBodyRows() {
    return textArea.getRows();
  }

  public void setBodyRows(int rows) {
    textArea.setRows(rows);
  }

  /**
   * Configures every component and then places it with GridBagLayout. The main grid uses row 0 for
   * the icon and heading, row 1 for the title and site link, row 2 for the details block, row 3
   * for the links panel and row 4 for the text body.
   */
  private void buildUI() throws Exception {
    border = new EtchedBorder(EtchedBorder.RAISED,
                              Color.white,
                              new Color(142, 142, 142));
    this.setLayout(gridLayout);
    detailsPanel.setLayout(new GridBagLayout());
    subtitleLabel.setText(bundle.getString(keys[5]));
    versionLabel.setText(bundle.getString(keys[23]));
    dateLabel.setText(bundle.getString(keys[8]));
    headerLabel.setText(bundle.getString(keys[14]));

    detailsPanel.setVisible(false);
    detailsPanel.setBorder(BorderFactory.createEtchedBorder());
    detailsPanel.setVerifyInputWhenFocusTarget(true);

    textPanel.setBorder(BorderFactory.createEtchedBorder());
    textPanel.setLayout(layout);
    // The font family name comes from keys and the size is fixed at 9 points.
    textArea.setFont(new Font(keys[6], Font.PLAIN, 9));
    textArea.setForeground(UIManager.getColor(keys[3]));
    textArea.setEditable(false);
    textArea.setMargin(new Insets(2, 2, 0, 0));
    textArea.setText(bundle.getString(keys[25]));
    textArea.setLineWrap(true);
    textArea.setRows(4);
    textArea.setWrapStyleWord(true);
       nameField.setEditable(false);
    // Placeholder text stays until setInfo replaces it with the source name or emptyText.
    nameField.setText(keys[24]);
    titleLabel.setText(bundle.getString(keys[15]));
       siteLink.setForeground(Color.blue);
    siteLink.setToolTipText(bundle.getString(keys[17]));
    siteLink.setText((keys[4]));
    siteLink.setUrl(keys[12]);
    siteLink.setHoverColor(Color.red);
    copyrightLabel.setText(bundle.getString(keys[16]) +
                           Calendar.getInstance().get(Calendar.YEAR) +
                           (keys[18]));
    secondLink.setForeground(Color.blue);
    secondLink.setToolTipText(bundle.getString(keys[13]));
    secondLink.setText((keys[20]));
    secondLink.setHoverColor(Color.red);
    secondLink.setUrl((keys[20]));
    spacerLabel.setToolTipText("");
    spacerLabel.setText(bundle.getString(keys[7]));
    actionLink.setForeground(Color.blue);
    actionLink.setText(bundle.getString(keys[2]));
    actionLink.setHoverColor(Color.red);
    // Each click is routed to handleClick, which decides between viewing and confirming based on
    // the current source.
    actionLink.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        handleClick(e);
      }
    });
    linksPanel.setLayout(flowLayout);
    flowLayout.setAlignment(FlowLayout.LEFT);
    flowLayout.setHgap(5);
    flowLayout.setVgap(0);

    statusLabel.setText(keys[27]);
    descriptionLabel.setText((keys[22]));
    detailValueLabel.setVisible(true);
    detailValueLabel.setText((keys[22]));
    heading.setText(keys[26]);

    // The class used to locate the icon resource is loaded by name on first use and cached in
    // resourceClass, so later panels skip Class.forName.
    iconLabel.setIcon(new ImageIcon(
        (resourceClass == null ?
         resourceClass = loadClass(keys[9]) :
         resourceClass).getResource(keys[11])));
    linkLabel.setText(bundle.getString(keys[10]));
    detailLabel.setText(keys[21]);
    // The icon spans two rows so the heading row and the title row both sit to its right.
    add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                                          GridBagConstraints.LINE_START,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 5, 5, 5), 0, 0));
    add(heading, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
                                        GridBagConstraints.LINE_START,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 5, 5, 0), 0, 0));
    // A weightx of 100 lets the details block take extra horizontal space; it stays hidden until
    // setInfo receives a non-null source.
    add(detailsPanel, new GridBagConstraints(0, 2, 5, 1, 100.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 5, 5, 5), 0, 0));
    // The details grid rows are: 0 header, status and action link; 1 date and description; 2
    // version and note; 3 footer caption and footer; 4 subtitle and name. setInfo toggles rows 2
    // and 3 as pairs.
    detailsPanel.add(headerLabel,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 5, 0, 0), 40, 0));
    detailsPanel.add(statusLabel,
                     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 5, 0, 0), 0, 0));
    detailsPanel.add(dateLabel,
                     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 5, 0, 0), 27, 0));
    detailsPanel.add(descriptionLabel,
                     new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 0, 0), 0, 0));
    detailsPanel.add(subtitleLabel,
                     new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 5, 0, 0), 0, 0));
    detailsPanel.add(nameField,
                     new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 0, 5), 0, 0));
    detailsPanel.add(actionLink,
                     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_END,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 5, 0, 5), 0, 0));
    detailsPanel.add(linkLabel,
                     new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 5, 0, 0), 0, 0));
    detailsPanel.add(detailLabel,
                     new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 0, 5), 0, 0));
    detailsPanel.add(versionLabel,
                     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 5, 0, 0), 0, 0));
    detailsPanel.add(detailValueLabel,
                     new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                                            GridBagConstraints.LINE_START,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 0, 5), 0, 0));
    add(textPanel,
        new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 5, 5, 5), 0, 0));
    // textPanel uses BorderLayout, so the constraint string taken from keys picks the region that
    // the text area fills.
    textPanel.add(textArea, (keys[19]));
    add(titleLabel,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                               GridBagConstraints.NONE,
                               new Insets(0, 5, 5, 0), 0, 0));
    add(linksPanel,
        new GridBagConstraints(0, 3, 3, 1, 100.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 5, 0, 5), 0, 0));
    // A null constraint is enough because FlowLayout ignores constraints and places children in
    // the order added.
    linksPanel.add(copyrightLabel, null);
    linksPanel.add(secondLink, null);
    linksPanel.add(spacerLabel, null);
    add(siteLink,
        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                               GridBagConstraints.NONE,
                               new Insets(0, 5, 5, 5), 0, 0));
  }

  public String getHeading() {
    return heading.getText();
  }

  public void setHeading(String heading) {
    this.heading.setText(heading);
  }

  public String getSiteText() {
    return siteLink.getText();
  }

  public void setSiteText(String text) {
    siteLink.setText(text);
  }

  public String getSiteTooltip() {
    return siteLink.getToolTipText();
  }

  public void setSiteTooltip(String tool) {
    siteLink.setToolTipText(tool);
  }

  public String getSiteUrl() {
    return siteLink.getUrl();
  }

  public void setSiteUrl(String url) {
    siteLink.setUrl(url);
  }

  public String getSecondText() {
    return secondLink.getText();
  }

  /**
   * The text is copied into the URL only while no URL is set, so a URL set earlier is kept.
   */
  public void setSecondText(String text) {
    secondLink.setText(text);
    if(secondLink.getUrl() == null) {
      secondLink.setUrl(text);
    }
  }

  public String getSecondTooltip() {
    return secondLink.getToolTipText();
  }

  public void setSecondTooltip(String tool) {
    secondLink.setToolTipText(tool);
  }

  public String getSecondUrl() {
    return secondLink.getUrl();
  }

  /**
   * The URL is copied into the link text only while that text is null; setSecondText applies the
   * mirror rule.
   */
  public void setSecondUrl(String url) {
    secondLink.setUrl(url);
    if(secondLink.getText() == null) {
      secondLink.setText(url);
    }
  }

  public String getCopyrightText() {
    return copyrightLabel.getText();
  }

  public void setCopyrightText(String copyright) {
    copyrightLabel.setText(copyright);
  }

  public Icon getIcon() {
    return iconLabel.getIcon();
  }

  public void setIcon(Icon icon) {
    iconLabel.setIcon(icon);
  }

  /**
   * Used for the status label's normal colour; a subclass can override it to change that colour.
   */
  protected Color getDefaultForeground() {
    return UIManager.getColor(keys[3]);
  }

  public InfoSource getInfo() {
    return info;
  }

  /**
   * Three outcomes. A null source hides the details block. A valid source fills every row and
   * returns. An invalid source shows emptyText with a red status and returns with the block still
   * visible. When skipChecks is set, the valid fill continues into the invalid fill and then the
   * block is hidden.
   */
  public void setInfo(InfoSource source) {
    // Read once into a local so the whole call follows a single value of the flag.
    boolean skipChecks = InfoPanel.skipChecks;
    this.info = source;
    if(info != null) {

      detailsPanel.setVisible(true);
      if(info.isValid()) {
        nameField.setText(info.getName());
        descriptionLabel.setText(info.getDescription());
        String note = (info.getNote());
        // The version caption and the note value are shown or hidden together, depending on
        // whether the source has a note.
        if(note != null) {
          versionLabel.setVisible(true);
          detailValueLabel.setVisible(true);
          detailValueLabel.setText(note);
          if(skipChecks) {
            versionLabel.setVisible(false);
            detailValueLabel.setVisible(false);
          }
        }
        else {
          versionLabel.setVisible(false);
          detailValueLabel.setVisible(false);
        }
        // Only a source that is both highlighted and actionable gets the normal colour; any other
        // valid source shows its status in errorColor.
        if(info.isHighlighted() && info.isActionable()) {
          statusLabel.setForeground(getDefaultForeground());
        }
        else {
          statusLabel.setForeground(errorColor);
          if(skipChecks) statusLabel.setForeground(getDefaultForeground());
        }

        // A separating space is added only after a non-null prefix. For example, prefix "v" with
        // suffix "ok" gives "v ok", a null prefix with suffix "ok" gives "ok", and null for both
        // gives an empty status.
        String prefix = info.getPrefix();
        if(prefix == null) {
          prefix = "";
          if(skipChecks) prefix += " ";
        }
            else prefix += " ";
        if(info.getSuffix() != null) prefix += info.getSuffix();
            statusLabel.setText(prefix);
        // The action link is enabled only when StringUtils.isBlank reports the URL as not blank.
        // Its text is chosen by isActionable, using bundle key 2 when actionable and key 0
        // otherwise.
        if(! (StringUtils.isBlank(info.getUrl()))) {
          actionLink.setText(info.isActionable() ?
                             bundle.getString(keys[2]) :
                             bundle.getString(keys[0]));
          actionLink.setEnabled(true);
          if(skipChecks) {
            actionLink.setText(null);
            actionLink.setEnabled(false);
          }
        }
        else {
          actionLink.setText(null);
          actionLink.setEnabled(false);
        }

        detailLabel.setText(info.getFooter());
        // The footer caption and its value share one visibility, so a blank footer removes the
        // whole row.
        boolean visible = ! (StringUtils.isBlank(info.getFooter()));
        detailLabel.setVisible(visible);
        linkLabel.setVisible(visible);
        if(!skipChecks) {
          return;
        }
      }
      // Reached for an invalid source, or after the valid branch when skipChecks is set. The
      // status text comes from bundle key 1 and the action link is cleared and disabled.
      nameField.setText(emptyText);
      descriptionLabel.setText(emptyText);
      detailValueLabel.setText(emptyText);
      detailLabel.setText(emptyText);
      statusLabel.setText(bundle.getString(keys[1]));
      statusLabel.setForeground(errorColor);
      actionLink.setText(null);
      actionLink.setEnabled(false);
      if(!skipChecks) {
        return;
      }
    }
    // Reached for a null source, or for any non-null source when skipChecks is set.
    detailsPanel.setVisible(false);
  }

  /**
   * An actionable source is passed to AgreementDialog.view and the method returns. Otherwise
   * AgreementDialog.confirm is asked, and on true the source is activated and the panel refreshed;
   * with skipChecks set, the confirm path also runs after the view.
   */
  void handleClick(MouseEvent e) {
    if(info == null) {
      return;
    }

    if(info.isActionable()) {
      AgreementDialog.view(this, null, info.getUrl());
      if(!skipChecks) {
        return;
      }
    }
    boolean result = AgreementDialog.confirm(this, null, info.getUrl());
    if(result) {
      info.activate();
      // Re-running setInfo picks up whatever activate changed, such as isActionable now being
      // true, which alters the status colour and the link text.
      setInfo(info);
    }
  }

  /**
   * Cache for loadClass; null until the icon is first loaded in buildUI.
   */
  static Class resourceClass;

  /**
   * Public and static, so setting it affects every panel on its next setInfo or click.
   */
  public static boolean skipChecks;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
   * such as the icon lookup need not declare it.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  // First stage of decoding a string constant: only single-character strings are changed.
  private static char[] unscramble(String string) {
        char[] ret = string.toCharArray();
        char[] thisCh = ret;
        int length;
        do {
            length = thisCh.length;
            // Arrays of two or more characters are returned unchanged; only a single character
            // goes on to be XORed with '?'.
            if (length >= 2) {
                return ret;
            }
        } while (length == 0);
        thisCh[0] ^= '?';
        return ret;
    }
    // Second stage of decoding a string constant: cyclic XOR over all characters.
    private static String unscrambleChars(char[] thisCh) {
        int x = thisCh.length;
        int y = 0;
        do {
            int key;
            // The key cycles with the index modulo 5, so positions 0 and 5 both use 43, position 7
            // uses 76 and position 4 uses '?'.
            switch (y % 5) {
                case 0:
                key = 43;
                break;
                case 1:
                key = 61;
                break;
                case 2:
                key = 76;
                break;
                case 3:
                key = 25;
                break;
                default:
                key = '?';
                break;
            }
            // XOR is applied in place, so the array passed in is changed and its contents become
            // the returned string.
            thisCh[y] = (char) (thisCh[y] ^ key);
            y++;
        } while (y < x);
        // intern returns the pooled instance, so equal results share one String object.
        return new String(thisCh).intern();
    }

}
