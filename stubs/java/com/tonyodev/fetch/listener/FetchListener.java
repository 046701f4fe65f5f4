/* Stand-in for the Fetch 1.x download library (com.tonyodev.fetch), which no registry serves: its update listener. */
package com.tonyodev.fetch.listener;

public interface FetchListener {
    /** Called on the main thread whenever a download's status or progress (0..100) changes. */
    void onUpdate(long id, int status, int progress);
}
