/*
 * Parses a CVSS version 2 base vector such as (AV:N/AC:L/Au:N/C:P/I:P/A:P) into its six metrics,
 * computes the base score from them, and can write the vector back out. parse matches the whole
 * string, converts each captured letter to its enum and builds the object through Groovy's map
 * constructor. getScore computes the score only when first needed and keeps it in score, where -1
 * means not yet computed.
 */
package com.belbeno.mobilisafe.catalog

public class BaseScore {
  float score = -1
  AccessVector accessVector
  AccessComplexity accessComplexity
  Authentication authentication
  ConfidentialityImpact confidentialityImpact
  IntegrityImpact integrityImpact
  AvailabilityImpact availabilityImpact

  /**
   * (AV:[LAN]/AC:[HML]/Au:[MSN]/C:[NPC]/I:[NPC]/A:[NPC])
   */
  static pattern = /\(AV:([L|A|N])\/AC:([H|M|L])\/Au:([N|S|M])\/C:([N|P|C])\/I:([N|P|C])\/A:([N|P|C])\)/
  
  /**
   * Weight for each metric value, looked up by enum key in calculateScore.
   */
  static v = [
    (AccessVector.L):0.395g,
    (AccessVector.A):0.646g,
    (AccessVector.N):1,
    (AccessComplexity.H):0.35g,
    (AccessComplexity.M):0.61g,
    (AccessComplexity.L):0.71g,
    (Authentication.N):0.704g,
    (Authentication.S):0.56g,
    (Authentication.M):0.45g,
    (ConfidentialityImpact.N):0,
    (ConfidentialityImpact.P):0.275g,
    (ConfidentialityImpact.C):0.660g,
    (IntegrityImpact.N):0,
    (IntegrityImpact.P):0.275g,
    (IntegrityImpact.C):0.660g,
    (AvailabilityImpact.N):0,
    (AvailabilityImpact.P):0.275g,
    (AvailabilityImpact.C):0.660g,
  ]

  public static BaseScore parse(String vector) {
    def matcher = vector =~ pattern
    // The whole string must match; anything else throws IllegalArgumentException with no message.
    if (matcher.matches() == false) {
      throw new IllegalArgumentException()
    }

    def params = [:]

    params.put('accessVector', matcher.group(1) as AccessVector)
    params.put('accessComplexity', matcher.group(2) as AccessComplexity)
    params.put('authentication', matcher.group(3) as Authentication)
    params.put('confidentialityImpact', matcher.group(4) as ConfidentialityImpact)
    params.put('integrityImpact', matcher.group(5) as IntegrityImpact)
    params.put('availabilityImpact', matcher.group(6) as AvailabilityImpact)

    return new BaseScore(params)
  }

  public float getScore() {
    // calculateScore stores its result in score, so later calls reuse it.
    if (score == -1)
      calculateScore { ci, ii, ai -> 
        10.41g * (1 - (1-ci) * (1-ii) * (1-ai))
      }
    return score
  }

  public float calculateScore(Closure impactClosure) {
    // Example: C:P/I:P/A:P gives 10.41*(1-0.725^3) ≈ 6.44; with AV:N/AC:L/Au:N exploitability is
    // 20*0.71*0.704*1 ≈ 9.997, giving about 7.485, rounded to 7.5.
    float impact = impactClosure.call(v[confidentialityImpact], v[integrityImpact], v[availabilityImpact])
    float exploitability = 20 * v[accessComplexity] * v[authentication] * v[accessVector]

    // When impact is zero the factor is 0, which forces the score to 0 instead of a negative
    // value.
    float fimpact = (impact == 0) ? 0 : 1.176g

    // Rounded to one decimal, as CVSS version 2 gives its scores.
    def result = Math.round((0.6g * impact + 0.4g * exploitability - 1.5g) * fimpact * 10) / 10.0
    // Replaces the stored score with the result of whatever closure was passed in.
    this.score = result
    return result
  }

  /**
   * The enum names give back the same letters that parse accepted, so the output can be parsed
   * again.
   */
  public String vector() {
    "(AV:${accessVector}/AC:${accessComplexity}/Au:${authentication}/C:${confidentialityImpact}/I:${integrityImpact}/A:${availabilityImpact})"
  }
}
