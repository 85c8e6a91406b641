package detector.labster.pro.emulatordetectorlib;

/**
 * Contains a total of number of rules and the number of them matched the device.
 *
 */
public class CheckResult {

    private int matchedRules;
    private final int totalRules;

    public CheckResult(int totalRules) {
        this.totalRules = totalRules;
    }

    public void addMatch() {
        matchedRules++;
    }

    public int getTotalRules() {
        return totalRules;
    }

    public int getMatchedRules() {
        return matchedRules;
    }

    public int getPercentageMatch() {
        return matchedRules * 100 / totalRules;
    }
}
