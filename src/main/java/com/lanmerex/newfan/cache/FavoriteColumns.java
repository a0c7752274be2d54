/*
 * Column names of favorite_table, in the order FavoriteDao reads them by index.
 */
package com.lanmerex.newfan.cache;

public class FavoriteColumns {
	public final static String [] columns = { "_id","celbrity_id","celbrity_dsc","name","type","profile_pic","nf" };

}
