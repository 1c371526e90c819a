package com.belbeno.mobilisafe.catalog

import org.junit.Test

import static org.junit.Assert.*

class CvssScoreTest {
  static final String VECTOR = '(AV:N/AC:L/Au:N/C:P/I:P/A:P)'

  @Test
  void baseScoreOfVectorAndVectorWrittenBack() {
    def base = BaseScore.parse(VECTOR)
    assertEquals(7.48f, base.score, 0.01f)
    assertEquals(VECTOR, base.vector())
  }

  @Test
  void vectorWithoutImpactScoresZero() {
    assertEquals(0f, BaseScore.parse('(AV:N/AC:L/Au:N/C:N/I:N/A:N)').score, 0.0001f)
  }

  @Test(expected = IllegalArgumentException)
  void malformedVectorThrows() {
    BaseScore.parse('AV:N/AC:L/Au:N/C:P/I:P/A:P')
  }

  @Test
  void temporalScoreScalesBaseScoreByItsFactors() {
    def base = BaseScore.parse(VECTOR)
    assertEquals(base.score, new TemporalScore(base: base).score, 0.0001f)
    def temporal = new TemporalScore(base: base, ex: Exploitability.UNPROVEN, rl: RemediationLevel.OFFICIALFIX,
        rc: ReportConfidence.UNCONFIRMED)
    assertEquals(base.score * 0.85f * 0.87f * 0.90f, temporal.score, 0.001f)
  }

  @Test
  void adjustedTemporalWeighsImpactsByRequirements() {
    // Impact 10.41*(1-(1-0.275*1.51)*(1-0.275*0.5)*(1-0)) = 10.41*(1-0.58475*0.8625) ≈ 5.1597,
    // exploitability 20*0.71*0.704*1 = 9.9968: (0.6*5.1597+0.4*9.9968-1.5)*1.176 ≈ 6.5792.
    def base = BaseScore.parse('(AV:N/AC:L/Au:N/C:P/I:P/A:N)')
    assertEquals(6.579f, new TemporalScore(base: base).calculateAdjustedTemporal(1.51f, 0.5f, 1.0f), 0.002f)
  }
}
