/*
 * Holds one celebrity's profile, the nf value used as a sort key, a rank and a liked flag.
 * FavoriteDao stores only the id, description, name, type, profile picture and nf. Identity rests
 * on celebrityId alone.
 */
package com.lanmerex.newfan.model;

import java.io.Serializable;

public class Celebrity implements Serializable {

	private String celebrityId;
	private String description;
	private String name;
	private String type;
	private String profilePic;
	private String extraInfo1;
	private String extraInfo2;
	private UserRank rank;
	/**
	 * Copied to and from the nf column; FavoriteComparator sorts favorites by it, highest first.
	 */
	private int nf;
	
	private boolean liked;
	
	public int getNf() {
		return nf;
	}

	public void setNf(int nf) {
		this.nf = nf;
	}

	public UserRank getRank() {
		return rank;
	}

	public void setRank(UserRank rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String dsc) {
		this.description = dsc;
	}

	public String getCelebrityId() {
		return celebrityId;
	}
	
	public void setCelebrityId(String celebrityId) {
		this.celebrityId = celebrityId;
	}

    @Override
    public int hashCode() {
        // Uses celebrityId alone, matching equals; a null id hashes to 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result
                    + ((this.celebrityId == null) ? 0 : this.celebrityId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects with the same celebrityId are equal whatever their other fields hold, and
        // two with null ids are equal as well. An instance of a subclass never equals a Celebrity,
        // because getClass must match.
        if (this != obj) {
            if (obj == null)
                return false;

            if (this.getClass() != obj.getClass()) {
                return false;
            }
            Celebrity other = (Celebrity) obj;

            if (celebrityId == null) {
                if (other.celebrityId != null) {
                    return false;
                }
            } else if (!celebrityId.equals(other.celebrityId)) {
                return false;
            }
        }
        return true;
    }

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getExtraInfo1() {
		return extraInfo1;
	}

	public void setExtraInfo1(String extraInfo1) {
		this.extraInfo1 = extraInfo1;
	}

	public String getExtraInfo2() {
		return extraInfo2;
	}

	public void setExtraInfo2(String extraInfo2) {
		this.extraInfo2 = extraInfo2;
	}
	
	

}
