/*
 * Holds the logged-in user's account as plain mutable fields: profile text, the auth token, the
 * point totals and a version number. Every field starts as null and can stay null. The points are
 * Integers, so null can be told apart from 0. The copy constructor gives callers a separate object
 * they can change without touching the original.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

/**
 * The account of the logged in user, as the server last reported it.
 */
public class AccountInfo {
	private String id;
	private String name;
	private String gender;
	private String ageGroup;
	private String vehicleType;
	private String authToken;
	private String userName;
	private String creationDate;
	/**
	 * The points are boxed, so they can be null. Code that does arithmetic with them has to check
	 * for null first, or unboxing throws a NullPointerException.
	 */
	private Integer totalPoints;
	private Integer usedPoints;
	private Integer version;

	public AccountInfo() {
	}

	/**
	 * Copies every field of the given account. A null account (no login yet) gives an empty
	 * AccountInfo, ready to be filled by the login response.
	 */
	public AccountInfo(AccountInfo accountInfo) {
		// The copy is shallow, but every field is a String or an Integer, and neither can be
		// changed. Setting a field on one object therefore never shows in the other.
		if (accountInfo != null) {
			this.id = accountInfo.id;
			this.name = accountInfo.name;
			this.gender = accountInfo.gender;
			this.ageGroup = accountInfo.ageGroup;
			this.vehicleType = accountInfo.vehicleType;
			// The auth token is copied along with the profile, so the copy can be used for
			// authenticated calls.
			this.authToken = accountInfo.authToken;
			this.userName = accountInfo.userName;
			this.creationDate = accountInfo.creationDate;
			this.totalPoints = accountInfo.totalPoints;
			this.usedPoints = accountInfo.usedPoints;
			this.version = accountInfo.version;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public Integer getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(Integer totalPoints) {
		this.totalPoints = totalPoints;
	}

	public Integer getUsedPoints() {
		return usedPoints;
	}

	public void setUsedPoints(Integer usedPoints) {
		this.usedPoints = usedPoints;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
