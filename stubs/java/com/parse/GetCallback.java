// Stand-in for com.parse.GetCallback of the old Parse Android SDK; done runs on the main thread.
package com.parse;

public abstract class GetCallback<T extends ParseObject> {
    public abstract void done(T object, ParseException e);
}
