package com.jp.protection.pub.pro.ls;

/**
 * A launcher configuration storage holding its configurations in memory.
 */
public class BasicLauncherConfigStorage extends AbstractLauncherConfigStorage
{
}
