/*
 * Scales a base score by three multipliers looked up in the static table v, one each for
 * exploitability, remediation level and report confidence, and caches the product, rounded to one
 * decimal as CVSS version 2 gives it, in score on first read.
 */
package com.belbeno.mobilisafe.catalog

class TemporalScore {
	static mapping = { datasource 'ALL' }
    static v = [
	   (Exploitability.UNPROVEN):0.85,
	   (Exploitability.PROOFOFCONCEPT):0.9,
	   (Exploitability.FUNCTIONAL):0.95,
	   (Exploitability.HIGH):1.00,
	   (Exploitability.NOTDEFINED):1.00,
	
	   (RemediationLevel.OFFICIALFIX):0.87,
	   (RemediationLevel.TEMPORARYFIX):0.90,
	   (RemediationLevel.WORKAROUND):0.95,
	   (RemediationLevel.UNAVAILABLE):1.00,
	   (RemediationLevel.NOTDEFINED):1.00,

	   (ReportConfidence.UNCONFIRMED):0.90,
	   (ReportConfidence.UNCORROBORATED):0.95,
	   (ReportConfidence.CONFIRMED):1.00,
	   (ReportConfidence.NOTDEFINED):1.00
    ]
	
	BaseScore base 
	float score = -1
	
	private Exploitability ex = Exploitability.NOTDEFINED
	private RemediationLevel rl= RemediationLevel.NOTDEFINED
	private ReportConfidence rc= ReportConfidence.NOTDEFINED
	
	float getScore(){
	   // -1 marks score as not yet computed, so the first call to getScore fills it.
	   if (score == -1) {
		  calculateScore()
	   }
	   score
	}
	
	private def calculateScore() {
	   // With every factor NOTDEFINED each multiplier is 1.00 and the result equals the base score;
	   // UNPROVEN, OFFICIALFIX and UNCONFIRMED give 0.85*0.87*0.90 ≈ 0.666 times the base score.
	   score =  Math.round(base.score * v[ex] * v[rl] * v[rc] * 10) / 10.0
	}
	float calculateAdjustedTemporal(float cr, float ir, float ar) {
	   // calculateScore keeps the adjusted base score in base, so the base score is read first and put back.
	   float baseScore = base.score
	   float adjusted = Math.round(base.calculateScore { ci, ii, ai ->
		  Math.min( 10.0, 10.41 * (1-(1-ci*cr)*(1-ii*ir)*(1-ai*ar)))
	   } * v[ex] * v[rl] * v[rc] * 10) / 10.0
	   base.score = baseScore
	   adjusted
	}
}
