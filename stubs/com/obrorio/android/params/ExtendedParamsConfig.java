// Stands in for the missing part of the Obrorio SDK: the user profile sent with each URL.
package com.obrorio.android.params;

import java.util.Collection;

public interface ExtendedParamsConfig {

    interface Gender {
        char getUrlChar();
    }

    interface PayerProfile {
        String getValue();
    }

    Gender getGender();

    Integer getAge();

    Integer getLevel();

    PayerProfile getPayerProfile();

    Collection getBalances();

    String getBalanceString();

    Long getUserCreationTimestamp();

    Long[] getVisitTimestamps();

    Integer[] getVisitLengths();
}
