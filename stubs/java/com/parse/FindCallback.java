// Stand-in for com.parse.FindCallback of the old Parse Android SDK; done runs on the main thread.
package com.parse;

import java.util.List;

public abstract class FindCallback<T extends ParseObject> {
    public abstract void done(List<T> objects, ParseException e);
}
