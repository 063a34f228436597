package com.jp.protection.activation.base;

import com.jp.protection.pub.OutputTarget;

import java.awt.Dimension;

class FilePathField extends dev.gui.field.FileChooserField
{
  private final FileImportPage page;

  FilePathField(FileImportPage page)
  {
    this.page = page;
  }

  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    d.width = 200;
    return d;
  }

  /**
   * If the value given is null or empty, the path of the page's output target
   * is used instead.
   */
  public String resolvePath(String outputPath)
  {
    if (outputPath == null || outputPath.equals(""))
    {
      OutputTarget outputTarget = page.getOutputTarget();
      outputPath =  outputTarget.getPath();
    }
    return super.resolvePath(outputPath);
  }
}
