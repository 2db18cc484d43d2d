/*
 * Holds ride counts and points earned for one group over one period. It derives a whole-number
 * percentage of good rides from the counts.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

public class Average {
	
	/**
	 * The percentage uses only the two ride counts; pointsEarned plays no part in it.
	 */
	private int numRidesAnalyzed;
	
	private int numRidesGood;
	
	private int pointsEarned;
	
	public int getPercentage(){
		// A zero analyzed count returns 0 before any division by zero. Zero good rides returns 0
		// directly, which is the same value the division would give.
		if(numRidesAnalyzed == 0 || numRidesGood == 0){
			return 0;
		}
		else {
			// Both counts are turned into floats so the division keeps its fraction before scaling
			// by 100.
			float numride = numRidesGood;
			float numanal = numRidesAnalyzed;
			float percentage = numride/numanal * 100;
			// The cast truncates, so 2 out of 3 gives 66.66 and returns 66.
			return (int) percentage;
		}
	}
	
	// ********* CONSTRUCTOR ****************
	
	public Average(int numRidesAnalyzed, int numRidesGood, int pointsEarned) {
		super();
		this.numRidesAnalyzed = numRidesAnalyzed;
		this.numRidesGood = numRidesGood;
		this.pointsEarned = pointsEarned;
	}

	
	// ************* Getters Setters **************
	public int getNumRidesAnalyzed() {
		return numRidesAnalyzed;
	}

	public void setNumRidesAnalyzed(int numRidesAnalyzed) {
		this.numRidesAnalyzed = numRidesAnalyzed;
	}

	public int getNumRidesGood() {
		return numRidesGood;
	}

	public void setNumRidesGood(int numRidesGood) {
		this.numRidesGood = numRidesGood;
	}

	public int getPointsEarned() {
		return pointsEarned;
	}

	public void setPointsEarned(int pointsEarned) {
		this.pointsEarned = pointsEarned;
	}
}
