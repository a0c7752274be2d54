// Stand-in for com.parse.LogInCallback of the old Parse Android SDK; done runs on the main thread.
package com.parse;

public abstract class LogInCallback {
    public abstract void done(ParseUser user, ParseException e);
}
