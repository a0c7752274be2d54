// Stand-in for com.parse.SaveCallback of the old Parse Android SDK; done runs on the main thread.
package com.parse;

public abstract class SaveCallback {
    public abstract void done(ParseException e);
}
