/*
 * Checks CVSS version 2 scoring. BaseScore.parse reads a parenthesized vector of six base metrics,
 * and TemporalScore scales a base score by its temporal factors. Scores are floats, so they are
 * compared with a 0.0001 tolerance.
 */
package com.belbeno.mobilisafe.catalog

import org.junit.Test

import static org.junit.Assert.*

class CvssScoreTest {
  // Impact 10.41*(1-0.725³) ≈ 6.443 and exploitability 20*1*0.71*0.704 = 9.9968 give
  // (0.6*6.443+0.4*9.9968-1.5)*1.176 ≈ 7.48, rounded 7.5.
  static final String VECTOR = '(AV:N/AC:L/Au:N/C:P/I:P/A:P)'

  @Test
  void baseScoreOfVectorAndVectorWrittenBack() {
    def base = BaseScore.parse(VECTOR)
    assertEquals(7.5f, base.score, 0.0001f)
    assertEquals(VECTOR, base.vector())
  }

  @Test
  void vectorWithoutImpactScoresZero() {
    // With an impact of zero the score is zero.
    assertEquals(0f, BaseScore.parse('(AV:N/AC:L/Au:N/C:N/I:N/A:N)').score, 0.0001f)
  }

  @Test(expected = IllegalArgumentException)
  void malformedVectorThrows() {
    // A vector without its parentheses is rejected.
    BaseScore.parse('AV:N/AC:L/Au:N/C:P/I:P/A:P')
  }

  @Test
  void temporalScoreScalesBaseScoreByItsFactors() {
    def base = BaseScore.parse(VECTOR)
    // With no temporal metrics set, the temporal score equals the base score.
    assertEquals(base.score, new TemporalScore(base: base).score, 0.0001f)
    def temporal = new TemporalScore(base: base, ex: Exploitability.UNPROVEN, rl: RemediationLevel.OFFICIALFIX,
        rc: ReportConfidence.UNCONFIRMED)
    // 7.5*0.85*0.87*0.90 ≈ 4.99, rounded to one decimal.
    assertEquals(5.0f, temporal.score, 0.0001f)
  }

  @Test
  void adjustedTemporalWeighsImpactsByRequirementsAndTemporalFactors() {
    // Impact 10.41*(1-(1-0.275*1.51)*(1-0.275*0.5)*(1-0)) = 10.41*(1-0.58475*0.8625) ≈ 5.1597,
    // exploitability 20*0.71*0.704*1 = 9.9968: (0.6*5.1597+0.4*9.9968-1.5)*1.176 ≈ 6.58, rounded 6.6,
    // then 6.6*0.85*0.87*0.90 ≈ 4.39, rounded 4.4. The base score stays 6.4.
    def base = BaseScore.parse('(AV:N/AC:L/Au:N/C:P/I:P/A:N)')
    def temporal = new TemporalScore(base: base, ex: Exploitability.UNPROVEN, rl: RemediationLevel.OFFICIALFIX,
        rc: ReportConfidence.UNCONFIRMED)
    // The three arguments are the confidentiality, integrity and availability requirement weights
    // used in the trace above.
    assertEquals(4.4f, temporal.calculateAdjustedTemporal(1.51f, 0.5f, 1.0f), 0.0001f)
    assertEquals(6.4f, base.score, 0.0001f)
  }
}
