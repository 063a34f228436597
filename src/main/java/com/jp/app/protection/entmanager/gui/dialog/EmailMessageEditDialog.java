/*
 * Lets the user edit one email message template for a product and write it back into the shared
 * message list. The static edit method creates the dialog and injects the message, the full
 * message list, the product and the edition service. It then calls populateFields to copy the
 * message into the controls before the modal dialog is shown. While the dialog is open, the
 * preview and spam-check buttons render the subject and body through applyProductFilter, and
 * validateInput rejects an edition, version, license type and action type combination already used
 * by another message in the list. On confirmation, saveFields copies the controls back into the
 * same message object, which edit returns.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.app.protection.entmanager.common.SpamChecker;
import com.jp.app.protection.entmanager.entity.EmailMessage;
import com.jp.app.protection.entmanager.entity.Product;
import com.jp.app.protection.entmanager.entity.ProductEdition;
import com.jp.app.protection.entmanager.gui.MainFrame;
import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.gui.comp.ActionTypeBox;
import com.jp.app.protection.entmanager.gui.comp.JTextFieldExt;
import com.jp.app.protection.entmanager.gui.comp.LicenseTypeBox;
import com.jp.app.protection.entmanager.gui.comp.ProductEditionComboBox;
import com.jp.app.protection.entmanager.service.EditionService;
import com.jp.protection.priv.pro.presentation.LicenseTemplateRenderer;
import com.jp.spam.bean.SpamCheckRequest;

import dev.gui.CaretPositionLabel;
import dev.gui.ColorEx;
import dev.gui.DefaultInputFilter;
import dev.gui.DividerLabel;
import dev.gui.JComboBoxEx;
import dev.gui.JTextAreaEx;
import dev.gui.JTextFieldEx;
import dev.gui.LimitedLengthDocument;
import dev.gui.OkCancelHelpDialog;
import dev.gui.insight.DefaultTextInsightDelegate;
import dev.gui.insight.TextInsightDelegate;
import dev.gui.insight.TextInsightSupport;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Editor dialog for an email message template.
 */
public class EmailMessageEditDialog extends OkCancelHelpDialog implements TextInsightSupport {
	
	/**
	 * Assigned in the static block below and used by the input filters the constructor attaches to
	 * the subject field and the body area.
	 */
	protected static final String inputFilterPattern;
	JPanel contentPanel = new JPanel(new GridBagLayout());
	DividerLabel topDivider = new DividerLabel(labels[20]);
	JLabel editionLabel = new JLabel();
	ProductEditionComboBox editionBox = new ProductEditionComboBox();

	JLabel versionLabel = new JLabel();
	JComboBoxEx versionBox = new JComboBoxEx();

	JLabel licenseTypeLabel = new JLabel();
	LicenseTypeBox licenseTypeBox = new LicenseTypeBox();

	JLabel actionLabel = new JLabel();
	ActionTypeBox actionTypeBox = new ActionTypeBox();

	DividerLabel bottomDivider = new DividerLabel(labels[21]);

	JLabel subjectLabel = new JLabel();
	JTextFieldEx subjectField = new JTextFieldExt();

	JLabel ccLabel = new JLabel();
	JTextFieldEx ccField = new JTextFieldExt();

	JLabel bccLabel = new JLabel();
	JTextFieldEx bccField = new JTextFieldExt();

	JScrollPane bodyScroll = new JScrollPane();
	/**
	 * Whitespace-only body text reads back as null through this subclass, so saveFields stores
	 * null for such a body.
	 */
	JTextAreaEx bodyArea = new TrimmedTextArea(this);

	JButton spamCheckButton = new JButton();	 				
	JButton previewButton = new JButton(labels[19]);

	GridBagLayout layout = new GridBagLayout();

	JPanel insightPanel = new JPanel();
	CaretPositionLabel caretLabel = new CaretPositionLabel();

	FlowLayout insightLayout = new FlowLayout();
	/**
	 * Created per dialog from the static word list; getInsightDelegate hands this delegate out
	 * through the TextInsightSupport interface the dialog implements.
	 */
	protected DefaultTextInsightDelegate insightDelegate = new DefaultTextInsightDelegate(this
			, insightWords, "");

	/**
	 * Set once by the static block and shared by every dialog instance as its insight vocabulary.
	 */
	protected static final List insightWords;
	/**
	 * Filled during class initialization, before any instance field initializer reads entries 19
	 * to 22; the static helpers toProductInfo and buildVersionList also read it.
	 */
	private static final String[] labels = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		};


	Border border = BorderFactory.createLineBorder(UIManager.getColor(labels[22]), 1);

	protected EditionService editionService;
	protected SpamChecker spamChecker;

	protected Options options;
	protected EmailMessage message;

	protected Product product;
	protected List messages;	
	/**
	 * Position of the edited message inside messages. It stays -1 until populateFields runs, and
	 * it also stays -1 for a message not yet in the list, so validateInput then compares against
	 * every entry.
	 */
	protected int messageIndex = -1;

	//=========================================

	public EmailMessageEditDialog(Component parent, String title) {
		// Modal dialog owned by the frame that contains parent.
		super(JOptionPane.getFrameForComponent(parent), title, true);
		try {

			jbInit();

			subjectField.addInputFilter(new DefaultInputFilter());
			subjectField.addInputFilter(new JTextFieldEx.PatternFilter(inputFilterPattern));

			bodyArea.addInputFilter(new JTextFieldEx.PatternFilter(inputFilterPattern, 3));

			// Both lookups cast the owner frame to MainFrame. If that cast or any earlier step
			// throws, the exception is only printed, spamChecker and options stay null, and the
			// dialog is still returned.
			spamChecker = ((MainFrame)JOptionPane.getFrameForComponent(parent)).getSpamChecker();
			options = ((MainFrame)JOptionPane.getFrameForComponent(parent)).getOptions();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static
	{
		// Runs after the labels array initializer, because static initializers execute in textual
		// order.
		inputFilterPattern = decodeString(xorChars(""));
		
		insightWords = Arrays.asList(decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")),
				decodeString(xorChars("")));
	}
	
	/**
	 * Builds the form on a GridBagLayout with labels in column 1 and inputs in columns 2 to 4. Row
	 * 1 holds the top divider, row 2 the edition and version boxes, and row 3 the license type and
	 * action boxes. Row 4 holds the bottom divider, rows 5 to 7 the cc, bcc and subject fields,
	 * row 8 the body, and row 9 the caret position strip.
	 */
	private void jbInit() throws Exception {

		topDivider.setText(labels[4]);
		topDivider.setDividerAlignment(SwingConstants.RIGHT);
		bottomDivider.setDividerAlignment(SwingConstants.RIGHT);

		//	content panel
		this.getContentPane().add(contentPanel, labels[6]);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		contentPanel.setPreferredSize(new Dimension(550, 500));
		btnHelp.setVisible(false);
		contentPanel.setLayout(layout);
		insightPanel.setBorder(BorderFactory.createLineBorder(new ColorEx(labels[8])));
		insightPanel.setLayout(insightLayout);
		insightLayout.setAlignment(FlowLayout.RIGHT);
		insightLayout.setVgap(0);

		editionLabel.setDisplayedMnemonic('E');
		editionLabel.setLabelFor(editionBox);
		editionLabel.setText(labels[3]);

		versionLabel.setDisplayedMnemonic('M');
		versionLabel.setText(labels[5]);
		versionLabel.setLabelFor(versionBox);
		versionBox.setMinimumWidth(120);
		versionBox.setMaximumWidth(120);

		licenseTypeLabel.setDisplayedMnemonic('L');
		licenseTypeLabel.setText(labels[9]);
		licenseTypeLabel.setLabelFor(licenseTypeBox);

		actionLabel.setDisplayedMnemonic('A');
		actionLabel.setLabelFor(actionTypeBox);
		actionLabel.setText(labels[11]);

		bccLabel.setText(labels[2]);
		bccLabel.setDisplayedMnemonic('B');
		bccLabel.setLabelFor(bccField);
		bccField.setMaxLength(300);

		ccLabel.setText(labels[7]);
		ccLabel.setDisplayedMnemonic('C');
		ccLabel.setLabelFor(ccField);
		ccField.setMaxLength(300);

		subjectLabel.setDisplayedMnemonic('S');
		subjectLabel.setText(labels[1]);
		subjectLabel.setLabelFor(subjectField);
		subjectField.setRequired(true);
		subjectField.setMaxLength(300);

		bodyArea.setRequired(true);
		bodyArea.setFont(new Font(labels[10], Font.PLAIN, 12));
		// Replaces the area's document so the body is capped at 4000 characters; cc, bcc and
		// subject are capped at 300 each above.
		bodyArea.setDocument(new LimitedLengthDocument(4000));

		editionBox.setAllowEmpty(true);
		licenseTypeBox.setAllowEmpty(true);

		spamCheckButton.setText(labels[0]);
		spamCheckButton.setMnemonic('s');
		// Both extra buttons report to this dialog, so actionPerformed must tell them apart from
		// the base dialog's own buttons.
		spamCheckButton.addActionListener(this);
		previewButton.addActionListener(this);
		previewButton.setMnemonic('V');

		caretLabel.setTextComponent(bodyArea);

		bodyScroll.getViewport().add(bodyArea, null);

		pnlButtons.add(spamCheckButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST
						, GridBagConstraints.NONE
						, new Insets(5, 5, 5, 0), 0, 0));
		pnlButtons.add(previewButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST
						, GridBagConstraints.NONE
						, new Insets(5, 5, 5, 5), 0, 0));

		contentPanel.add(ccField,	new GridBagConstraints(2, 5, 3, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		contentPanel.add(bccField,  new GridBagConstraints(2, 6, 3, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		contentPanel.add(subjectField,  new GridBagConstraints(2, 7, 3, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		contentPanel.add(editionBox,  new GridBagConstraints(2, 2, 1, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		contentPanel.add(licenseTypeBox,  new GridBagConstraints(2, 3, 1, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		contentPanel.add(versionBox, new GridBagConstraints(4, 2, 1, 1, 0f, 0f,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		contentPanel.add(actionTypeBox, new GridBagConstraints(4, 3, 1, 1, 0f, 0f,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		insightPanel.add(caretLabel);

		contentPanel.add(topDivider,  new GridBagConstraints(1, 1, 4, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		contentPanel.add(versionLabel  ,new GridBagConstraints(3, 2, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		contentPanel.add(actionLabel,  new GridBagConstraints(3, 3, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 10, 0, 8), 0, 0));

		contentPanel.add(editionLabel,  new GridBagConstraints(1, 2, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		contentPanel.add(licenseTypeLabel,  new GridBagConstraints(1, 3, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		contentPanel.add(ccLabel,  new GridBagConstraints(1, 5, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		contentPanel.add(bccLabel,  new GridBagConstraints(1, 6, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		contentPanel.add(subjectLabel,  new GridBagConstraints(1, 7, 1, 1, 0f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// The only cell with a vertical weight, so resizing the dialog grows the body area and
		// nothing else.
		contentPanel.add(bodyScroll,  new GridBagConstraints(1, 8, 4, 1, 1f, 1f
				,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		contentPanel.add(insightPanel,  new GridBagConstraints(0, 9, 5, 1, 1.f, 0f
				,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

		contentPanel.add(bottomDivider,  new GridBagConstraints(1, 4, 5, 1, 1f, 0f
				,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// reloadFlag comes from ComponentFlags. When it is zero, a click on preview or spam check
		// stops after its own action, and any other source goes on to the base dialog's handler.
		// When it is nonzero, the button event also reaches the base handler afterwards.
		int i = ComponentFlags.reloadFlag;
		if (e.getSource() == previewButton) {
			previewMessage();
			if(i == 0) return;
		}
		if (e.getSource() == spamCheckButton) {
			runSpamCheck();
			if(i == 0) return;
		}
		
		super.actionPerformed(e);
	}
	
	/*--------------------------------------
		Toolkit
	  -------------------------------------- */

	public static com.jp.protection.priv.products.Product toProductInfo(Product product) {
		// Maps the entity onto the renderer's product type. The id, the description as the name,
		// and the major version are copied, while the site and feedback texts and links come from
		// fixed labels.
		com.jp.protection.priv.products.Product productInfo = new com.jp.protection.priv.products.Product(product.getId()); 
		productInfo.setName(product.getDescription());
		productInfo.setMajorVersion(product.getMajorVersion());
		productInfo.setSiteText(labels[16]);	
		productInfo.setSiteURL(labels[17]);
		productInfo.setFeedbackText(labels[15]);
		productInfo.setFeedbackURL(labels[14]);
		return productInfo;
	}

	public static String applyProductFilter(Product product, String text) {
		com.jp.protection.priv.products.Product productInfo = toProductInfo(product);
		// Null text is returned unchanged. Otherwise the renderer fills in product and sample
		// customer values, and any exception it throws reaches the caller.
		if(text != null) { 
			text = LicenseTemplateRenderer.renderWithSampleCustomer(null, text, productInfo);
		}

		return text;
	}

	/**
	 *	Previews the message content after applying the product filter.
	 */
	public void previewMessage() {
		String subject = subjectField.getText();
		String body = bodyArea.getText();

		// Runs at most once: success breaks out, while a failed render focuses the subject, shows
		// the error and abandons the preview, so the body is never rendered.
		while(true){
			try {
				subject = applyProductFilter(product, subject);
				break;
			} catch (Exception e) {
				subjectField.requestFocus();
				showError(this, e.getMessage());
				return;
			}
		}

		// Same pattern for the body; only when both texts render does the preview dialog open with
		// the rendered subject and body.
		while(true){
			try {
				body = applyProductFilter(product, body);
				break;
			} catch (Exception e) {
				bodyArea.requestFocus();
				showError(this, e.getMessage());
				return;
			}
		}

		MessagePreviewDialog.preview(this, subject, body);
	}

	/**
	 * 	Utilize Spam Checker to check message content
	 */
	protected void runSpamCheck() {
		// Does nothing without a spam checker, which populateFields also reflects by hiding the
		// button.
		if (spamChecker != null) {
			// The wait cursor is cleared in the finally block, so a failing render or check never
			// leaves it set.
			setWaitCursor(true);
			try {

				// Blank fields are not rendered, and it is the rendered texts, not the raw
				// templates, that are sent for checking.
				String subject = !StringUtils.isBlank(subjectField.getText()) ? 
						applyProductFilter(product, subjectField.getText()) : "";
				String message = !StringUtils.isBlank(bodyArea.getText()) ? 
						applyProductFilter(product, bodyArea.getText()) : "";

				spamChecker.check(new SpamCheckRequest(subject, message));

			} finally {
				setWaitCursor(false);
			}
		}
	}

	/*--------------------------------------
		TextInsightSupport implementation
	  -------------------------------------- */

	public TextInsightDelegate getInsightDelegate() {
		return insightDelegate;
	}

	/*--------------------------------------
		Save UI
	  -------------------------------------- */

	protected void populateFields() {
		// Needs product, editionService and messages already set, which edit does before calling
		// this. The version list is built from the product's major version and starts with the
		// leading label entry.
		editionBox.setEditions(editionService.getEditions(product));
		versionBox.setModel(new DefaultComboBoxModel(buildVersionList(product.getMajorVersion())));

		while(true){
		// A license type of 0 counts as a message with nothing to load, so all controls keep their
		// defaults; the surrounding loop runs exactly once either way.
		if (message.getLicenseType() != 0) {
			editionBox.setSelectedEdition(message.getEdition());
			selectVersion(message.getProductMajorVersion());
			licenseTypeBox.setSelectedCode(message.getLicenseType());
			actionTypeBox.setSelectedCode(message.getActionType());

			ccField.setText(message.getCc());
			bccField.setText(message.getBcc());
			subjectField.setText(message.getSubject());
			
			bodyArea.setText(message.getBody());
			// Puts the caret at the start of the loaded body.
			bodyArea.setCaretPosition(0);
			break;
		}
		break;
		}
		
		//	index
		messageIndex = messages.indexOf(message);
		
		while(true){	
			//	spam checker
			spamCheckButton.setVisible(spamChecker != null);
			if (spamCheckButton.isVisible()) {
				
				while(true){
					if ( StringUtils.isBlank(options.getSpamCheckerKey()) ) {
						spamCheckButton.setEnabled(false);
						spamCheckButton.setToolTipText(labels[12]);
						break;
					}
					break;
				}
				
			}
			break;
		}
	}

	/**
	 * Validates user inputs 
	 * @return true if user input is Ok
	 */
	@Override
	public boolean validateInput() {
		// Same flag as in actionPerformed; while it is zero, every list entry is scanned and the
		// one at messageIndex is skipped.
		int i = ComponentFlags.reloadFlag;
		boolean ok = true;

		Iterator it = messages.iterator();

		//	what is user editing
		ProductEdition edition = editionBox.getSelectedEdition();
		int version = getSelectedVersion();
		int licenseType = licenseTypeBox.getSelectedCode();
		int actionType = actionTypeBox.getSelectedCode();

		// index tracks the list position of other, starting at -1 so the first entry is 0. For
		// example, editing the entry at index 2 of four compares against entries 0, 1 and 3.
		int index = -1;
		while(true){
			while(it.hasNext()) {
				index++;
				EmailMessage other = (EmailMessage)it.next();

				// A match on all four keys means two messages would share one slot, so the edition
				// box gets focus. Scanning continues, so several duplicates still produce a single
				// warning.
				if (messageIndex != index || i != 0) {
					if (other.getLicenseType() == licenseType && 
							other.getActionType() == actionType && 
							other.getProductMajorVersion() == version &&
							(other.getEdition() == null ? "" : other.getEdition().getCode())		//	null edition and "" are considered equal
							.equals(edition == null ? "" : edition.getCode())
							) {
						editionBox.requestFocus();
						ok = false;
					}
				}
				// With a nonzero flag only the first entry is compared, and it is compared even if
				// it is the edited message.
				if(i != 0) {
					break;
				}
			}
			
			break;
		}
		
		if (!ok) {
			ActionFormatter.showWarning(labels[13]);
		}
		// The duplicate check runs first; only when it passes does the base dialog's own
		// validation decide the result.
		return ok ? super.validateInput() : ok;
	}

	protected void saveFields() {
		// Writes into the same object that was passed to edit, so callers holding it see the
		// change. A version of -1 is stored when the leading label entry is selected.
		message.setEdition(editionBox.getSelectedEdition());
		message.setProductMajorVersion(getSelectedVersion());
		message.setLicenseType(licenseTypeBox.getSelectedCode());
		message.setActionType(actionTypeBox.getSelectedCode());
		
		message.setCc(ccField.getText());
		message.setBcc(bccField.getText());
		
		message.setSubject(subjectField.getText());
		message.setBody(bodyArea.getText());
	}

	public static Vector buildVersionList(int majorVersion) {
		return buildVersionList(majorVersion, true);
	}

	/**
	 * Returns a Vector for a combo box model: optionally the leading label, then versions counting
	 * down. For majorVersion 3 with a zero flag, the result is the label, 3, 2, 1; with a nonzero
	 * flag, the loop stops after 3. A majorVersion of zero or below gives only the label.
	 */
	public static Vector buildVersionList(int majorVersion, boolean addInit) {
		Vector versions = new Vector();
		int cv = ComponentFlags.reloadFlag;
		
		if (addInit) {
			versions.add(labels[18]);
		}
		
		while(true){
			while(majorVersion > 0) { versions.add(new Integer(majorVersion));	--majorVersion;
				if(cv != 0) break;
				
			}
			
			if(cv == 0) break;
			
			break;
		}
		
		while(true){
			return versions;
		}
	}

	protected void selectVersion(int version) {
		int cv = ComponentFlags.reloadFlag;
		
		while(true){
			// -1 means no version, so the selection is left as it is. Otherwise the model is
			// scanned for an Integer equal to version, and the label string is passed over.
			if (version != -1) {
				int size = versionBox.getModel().getSize();
				
				int index = 0;
				while(index < size) {
					if (versionBox.getModel().getElementAt(index) instanceof Integer &&
							((Integer)versionBox.getModel().getElementAt(index)).intValue() == version) {
						versionBox.setSelectedIndex(index);
						// With a zero flag the scan stops at the first match. With a nonzero flag
						// only index 0 is examined, which holds the label when the list was built
						// with it.
						if(cv == 0) break;

					}
					++index;
					
					if(cv != 0) {
						break;
					}
				}
				
				break;
			}
			
			break;
		}
		
	}

	protected int getSelectedVersion() {
		// Any non-Integer item, such as the leading label or no selection, gives -1. For example,
		// selecting 2 in the list label, 3, 2, 1 returns 2.
		if (versionBox.getSelectedItem() instanceof Integer) {
			return ((Integer)versionBox.getSelectedItem()).intValue();
		}
		
		return -1;
	}

	/*--------------------------------------
		Properties
	  -------------------------------------- */

	protected EmailMessage getMessage() {
		return message;
	}

	protected void setMessage(EmailMessage message) {
		this.message = message;
	}

	protected void setMessages(List messages) {
		this.messages = messages;
	}

	protected Product getProduct() {
		return product;
	}

	protected void setProduct(Product product) {
		this.product = product;
	}

	protected EditionService getEditionService() {
		return editionService;
	}

	protected void setEditionService(EditionService editionService) {
		this.editionService = editionService;
	}

	/*--------------------------------------
		Dialog
	  -------------------------------------- */

	public static EmailMessage edit(Component parent, String title
			,EmailMessage message, List messages
			, Product product, EditionService editionService) {
		// Stays null unless the dialog result is 1, so a null return means nothing was saved.
		EmailMessage newMessage= null;

		EmailMessageEditDialog dialog = new EmailMessageEditDialog(parent, title);
		try {

			dialog.setMessage(message);
			dialog.setMessages(messages);
			dialog.setProduct(product);
			dialog.setEditionService(editionService);

			// The setters must run first because populateFields reads message, messages, product
			// and editionService.
			dialog.populateFields();
			dialog.pack();
			dialog.centerDialog();
			// The modal dialog blocks here until it closes.
			dialog.setVisible(true);

			// A result of 1 is the only case in which the controls are copied back and the message
			// is returned. The finally block disposes the dialog even when population throws.
			if (dialog.getDialogResult() == 1) {
				dialog.saveFields();
				newMessage = dialog.getMessage();
			}
		} finally { dialog.dispose(); }

		return newMessage;
	}

	/**
	 * Text area that reports blank content as null and trims the rest.
	 */
	static class TrimmedTextArea extends JTextAreaEx {
		private final EmailMessageEditDialog dialog;

		TrimmedTextArea(EmailMessageEditDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Trims before testing, so "  Hi " reads as "Hi" and whitespace-only text reads as null.
		 * Every caller of getText on the body, including saveFields and the spam check, sees this
		 * form.
		 */
		public String getText() {
			return super.getText().trim().length() == 0 ? null : super.getText().trim();
		}

	}
	
	/**
	 * Only arrays shorter than two characters are changed, each char XORed in place with 108;
	 * longer input comes back as the same array, untouched.
	 */
	private static char[] xorChars(String s)
	{
		int k = 108;
		char ac[] = s.toCharArray();
		char ac1[] = ac;
		int i1;
		int j1 = i1 = ac1.length;
		if(j1 < 2)
			for(int l1 = 0; i1 > l1; l1++)
			{                           
				ac1[l1] = (char)((char)(ac[l1] ^ k));
			}			
		return ac1;
	}
	
	/**
	 * XORs each char in place with a key that cycles through five values by position mod 5. The
	 * resulting String is then interned, so equal results share one instance.
	 */
	private static String decodeString(char ac[])
	{
		char ac1[] = ac;
		int i1 = 0;
		int j1;
		int k;
		k = j1 = ac1.length;
		if(k > 0)
		{
			for(i1 = 0; j1 > i1; i1++)
			{		
				int l1 = ac1[i1];
				switch(i1 % 5)
				{
				case 0: // '\0'
					k = 69;                        // 0x45
					break;

				case 1: // '\001'
					k = 35;                        // 0x23
					break;

				case 2: // '\002'
					k = 24;                        // 0x18
					break;

				case 3: // '\003'
					k = 19;                        // 0x13
					break;

				default:
					k = 108;
				break;
				}
				ac1[i1] = (char)(l1 ^ k);          				
			}	
		}
		return (new String(ac1)).intern();
	}
}
