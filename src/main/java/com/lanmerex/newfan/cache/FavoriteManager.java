package com.lanmerex.newfan.cache;

import android.content.Context;

import com.lanmerex.newfan.model.Celebrity;

import java.util.ArrayList;

/**
 * Static front for one shared FavoriteDao. init must run before any other method, or dao is null.
 * Each call opens and closes the database, one call at a time, as the feed tasks and the follow
 * toggle call it off the main thread.
 */
public class FavoriteManager {

	private static FavoriteDao dao;

    /**
     * Only the first context is kept; later calls do nothing.
     */
    public synchronized static void init(Context c) {
        if (dao == null) {
            dao = new FavoriteDao(c);
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException(); 
    }
    
    /**
     * Failures while saving are swallowed without a trace. close still runs.
     */
    public synchronized static void add(Celebrity c){
    	try {
    		dao.open();
    		dao.save(c);
    	} catch (Exception e) {
    		
    	} finally {
    		dao.close();
    	}
    }    
    
    /**
     * Failures while deleting are swallowed without a trace.
     */
    public synchronized static void remove(Celebrity c){
    	try {
    		dao.open();
    		dao.delete(c);
    	} catch (Exception e) {
    		
    	} finally {
    		dao.close();
    	}
    }    
    
    /**
     * Returns null when the query throws.
     */
    public synchronized static ArrayList<Celebrity> getAll(){
    	ArrayList<Celebrity> result = null;
    	try {
    		dao.open();
    		result = dao.findAll();    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		dao.close();
    	}    	
    	return result;
    }
    
    public synchronized static Celebrity find(String celebrityId){
    	Celebrity result = null;
    	try {
    		dao.open();
    		result = dao.find(celebrityId);    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		dao.close();
    	}    	
    	return result;
    }
    
    public synchronized static int count(){
    	int result = 0;
    	try {
    		dao.open();
    		result = dao.count();    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		dao.close();
    	}    	
    	return result;
    }

}
