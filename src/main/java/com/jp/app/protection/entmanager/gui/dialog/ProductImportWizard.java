/*
 * Runs a four-step product import wizard whose pages, added in order, choose a file, preview it,
 * show results and show a summary. showWizard builds it, and the constructor gets a
 * ProductImportService from the bean context. setImportFile then hands that service to the result
 * page and the file to the first page, the wizard is shown, and afterwards the service is released
 * and the dialog disposed. getResult diverts a result of 1 to the result page, and showSummaryPage
 * switches to the last page.
 */
package com.jp.app.protection.entmanager.gui.dialog;

import com.jp.app.protection.entmanager.gui.panel.importwizard.FileSelectPanel;
import com.jp.app.protection.entmanager.gui.panel.importwizard.PreviewPanel;
import com.jp.app.protection.entmanager.gui.panel.importwizard.ResultPanel;
import com.jp.app.protection.entmanager.gui.panel.importwizard.SummaryPanel;
import com.jp.app.protection.entmanager.service.ProductImportService;

import dev.gui.wizard.WizardDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.io.File;

public class ProductImportWizard extends WizardDialog
{
  /**
   * Assigned once in the static block below, together with labels.
   */
  public static final String wizardTitle;
  protected FileSelectPanel fileSelectPanel;
  protected PreviewPanel previewPanel;
  protected ResultPanel resultPanel;
  protected SummaryPanel summaryPanel;
  protected ProductImportService importService;

  public ProductImportWizard(Frame parentFrame, String title)
  {
    super(parentFrame, title);
    this.fileSelectPanel = new FileSelectPanel();
    this.previewPanel = new PreviewPanel();
    this.resultPanel = new ResultPanel();
    this.summaryPanel = new SummaryPanel();

    btnHelp.setVisible(false);

    // Every page copies the file page's 400x300 preferred size, so pack sees the same size
    // whichever page is shown.
    this.fileSelectPanel.setPreferredSize(new Dimension(400, 300));
    this.previewPanel.setPreferredSize(this.fileSelectPanel.getPreferredSize());
    this.resultPanel.setPreferredSize(this.fileSelectPanel.getPreferredSize());
    this.summaryPanel.setPreferredSize(this.fileSelectPanel.getPreferredSize());

    addPage(this.fileSelectPanel);
    addPage(this.previewPanel);
    addPage(this.resultPanel);
    addPage(this.summaryPanel);

    // Runs last so that importService is set before showWizard calls setImportFile.
    initBeanContext(parentFrame);
  }

  protected void setImportFile(File file)
  {
    // Depends on initBeanContext having run in the constructor; otherwise the result page would
    // receive null.
    this.resultPanel.setImportService(this.importService);
    this.fileSelectPanel.setFile(file);
  }

  protected int getResult()
  {
    int resultCode = super.getResult();

    // A superclass result of 1 switches to the result page and is reported to the caller as 0.
    if (resultCode == 1)
    {
      showPage(this.resultPanel);
      resultCode = 0;
    }
    return resultCode;
  }

  public void showSummaryPage()
  {
    showPage(this.summaryPanel);
  }

  public void initBeanContext(Component component)
  {
    super.initBeanContext(component);

    // The service class is loaded once from a decoded name and cached in serviceClass.
    this.importService = ((ProductImportService)getService(serviceClass == null ? (serviceClass = classForName(labels[0])) : serviceClass));
  }

  public void updateBeanContext(BeanContext context) throws PropertyVetoException
  {
    if (context == null)
    {
      // A null context means the wizard is leaving its context, so the import service is released
      // before the superclass handles the change.
      releaseService(this.importService);

    }

    super.updateBeanContext(context);
  }

  public static void showWizard(Frame parentFrame, File file)
  {
    // The file is set before pack, so the sizing and the first page already reflect it.
    ProductImportWizard importWizard = new ProductImportWizard(parentFrame, labels[1]);
    importWizard.setImportFile(file);
    importWizard.pack();
    importWizard.centerDialog();
    importWizard.setVisible(true);

    try
    {
      // Releases the import service; exceptions are ignored so that dispose always runs.
      importWizard.updateBeanContext((BeanContext) null);
    }
    catch (Exception ex)
    {
      //ignored
    }

    importWizard.dispose();
  }
  private static final String[] labels;

  static
  {
    // labels[0] holds the service class name used by initBeanContext, and labels[1] holds the
    // title used by showWizard.
    String[] strings = new String[2];

    wizardTitle = decodeString("".toCharArray()); strings[0] = decodeString("".toCharArray()); strings[1] = decodeString("".toCharArray());

    labels = strings;
  }

  static Class serviceClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a missing service class fails as an
   * error.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private static String decodeString(char[] chars)
  {
    // Uses the same five-position cycle as ProductDialog but with its own keys: for example, index
    // 6 gives 6 % 5 = 1 and is XORed with 'N'.
    for (int i = 0; i < chars.length; i++)
    {
      switch (i % 5)
      {
      case 0:
        chars[i] = (char)(chars[i] ^ '+');

        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 'N');

        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 'C');

        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 'z');

        break;
      default:
        chars[i] = (char)(chars[i] ^ '\016');
      }

    }

    return new String(chars).intern();
  }
}
