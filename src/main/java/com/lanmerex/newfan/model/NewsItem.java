/*
 * One news entry for a celebrity feed: author, date, image, text, source and link, plus the
 * Celebrity it concerns. The news tasks sort lists of these by date, so each item needs a date.
 * Items are matched by id without regard to case.
 */
package com.lanmerex.newfan.model;

import java.io.Serializable;
import java.util.Date;

public class NewsItem implements Serializable {

	private String id;
	private String author;
	private Date date;
	private String imageUrl;
	private String content;
	private String source;
	private String url;
	
    private Celebrity celebrity;
	

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}
	

    @Override
    public int hashCode() {
        // Lowercases the id before hashing, so that ids equal under equalsIgnoreCase, such as
        // "AbC" and "abc", give the same hash.
        final int prime = 31;
        int result = 1;
        result = prime * result
                    + ((this.id == null) ? 0 : this.id.toLowerCase().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A null id equals only another null id. A non-null id is compared ignoring case, and no
        // other field takes part.
        if (this != obj) {
            if (obj == null)
                return false;

            if (this.getClass() != obj.getClass()) {
                return false;
            }
            NewsItem other = (NewsItem) obj;

            if (id == null) {
                if (other.id != null) {
                    return false;
                }
            } else if (!id.equalsIgnoreCase(other.id)) {
                return false;
            }
        }
        return true;
    }

	public Celebrity getCelebrity() {
		return celebrity;
	}

	public void setCelebrity(Celebrity celebrity) {
		this.celebrity = celebrity;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	

}
