/*
 * One fan's standing for a celebrity: rank position, user id, display name, points and profile
 * picture, filled from celebrity_user rows by the rank callbacks. Equality rests on uid alone.
 */
package com.lanmerex.newfan.model;

import java.io.Serializable;

public class UserRank implements Serializable{

	private int rank;
	private String uid;
	private String name;
	private int points;
	private String profilePic;
	
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfilePic() {
		return profilePic;
	}
	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}
	

    @Override
    public int hashCode() {
        // Hashes uid only, so it agrees with equals; a null uid gives 31.
        final int prime = 31;
        int result = 1;
        result = prime * result
                    + ((this.uid == null) ? 0 : this.uid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Rank, name and points are ignored here, so the same user listed twice with different
        // points counts as equal.
        if (this != obj) {
            if (obj == null)
                return false;

            if (this.getClass() != obj.getClass()) {
                return false;
            }
            UserRank other = (UserRank) obj;

            if (uid == null) {
                if (other.uid != null) {
                    return false;
                }
            } else if (!uid.equals(other.uid)) {
                return false;
            }
        }
        return true;
    }
    
	
	
	
	

}
