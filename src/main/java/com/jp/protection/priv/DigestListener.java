/*
 * Callbacks a digest builder makes to report a build's start, its end with a success flag, its
 * messages and its errors.
 */
package com.jp.protection.priv;

import com.jp.protection.priv.products.DigestBuildConfig;

/**
 * Receives the events of a digest builder.
 */
public interface DigestListener
{
    void digestStarted(DigestBuilder builder, DigestBuildConfig config);

    void digestFinished(DigestBuilder builder, DigestBuildConfig config, boolean ok);

    void digestMessage(DigestBuilder builder, String message);

    void digestError(DigestBuilder builder, Throwable error);
}
