// Stand-in: expansion downloader library, IStub.
package com.google.android.vending.expansion.downloader;

/**
 * Lacks the library's getMessenger.
 */
public interface IStub {
    void connect(android.content.Context c);
    void disconnect(android.content.Context c);
}
