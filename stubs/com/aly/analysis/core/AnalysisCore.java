/*
 * One shared instance keeps the context, which is null until setContext.
 */
package com.aly.analysis.core;

import android.content.Context;

/**
 * Stand-in for the outside analytics SDK (not served by any registry): keeps the application context
 * given to initSdk, null before it.
 */
public class AnalysisCore {
    private static final AnalysisCore INSTANCE = new AnalysisCore();
    private volatile Context context;

    public static AnalysisCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
