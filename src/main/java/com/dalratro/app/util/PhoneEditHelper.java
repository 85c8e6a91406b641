/*
 * Keeps an EditText showing a phone number laid over a country mask, where each 'x' is a digit
 * slot. MaskHelper holds one character per slot and converts between text positions and slot
 * positions. Before each edit the TextWatcher reads the current text into the slots; after it, the
 * watcher applies the edit to the slots, writes the reformatted text back and moves the cursor.
 * The focus listener reformats the field when it gains focus and clears a digitless mask when it
 * loses focus. Both listeners share the settingText flag, which marks text writes made here.
 */
package com.dalratro.app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class PhoneEditHelper {
    EditText _editText;
    MaskHelper maskHelper;
    public boolean settingText;

    /**
     * Masks are keyed by two-letter country code; 'x' is the slot character handed to MaskHelper,
     * and every other character is fixed text.
     */
    final static Map<String, String> MASKS_BY_COUNTRY = new HashMap<String, String>() {{
        put("RU", "+7 xxx xxx-xx-xx");
        put("US", "+1 xxx-xxx-xxxx");
        put("GB", "+44 xxxx xxxxxx");
        put("JP", "+81 xx-xxxx-xxxx");
        put("DE", "+49 xxx xxxxxxxx");
        put("FR", "+33 x xx xx xx xx");
        put("IT", "+39 xxx xxx xxxx");
        put("ES", "+34 xxx xx xx xx");
        put("CA", "+1 xxx-xxx-xxxx");
        put("SG", "+65 xxxx xxxx");
        put("AU", "+61 xxx xxxxxx");
        put("UA", "+380 xx xxxxxxx");
    }};

    /**
     * An unknown or null country falls back to the RU mask. A new MaskHelper replaces the old one,
     * so digits already entered are dropped while the field keeps its old text until the next edit
     * or focus.
     */
    public void setMaskByCountry(String country) {
        String mask = "+7 xxx xxx-xx-xx";
        if (MASKS_BY_COUNTRY.containsKey(country)) {
            mask = MASKS_BY_COUNTRY.get(country);
        }
        maskHelper = new MaskHelper(mask, 'x');
    }

    public String getPhoneWithCode() {
        return maskHelper.getPhoneWithCode();
    }

    public boolean isPhoneComplete() {
        return maskHelper.isComplete();
    }

    public PhoneEditHelper(EditText editText) {
        _editText = editText;
        // The mask must exist before the listeners are attached, because both listeners read
        // maskHelper.
        setMaskByCountry("RU");
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reformatting runs 100 ms later and only if the field still has focus at that
                    // moment.
                    _editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (_editText.isFocused()) {
                                String platformText = _editText.getText().toString();
                                maskHelper.updatePhone(platformText);
                                String text = maskHelper.getFormattedPhone();
                                // settingText is raised around every programmatic setText so the
                                // TextWatcher ignores the change instead of parsing its own output
                                // again.
                                settingText = true;
                                _editText.setText(text);
                                settingText = false;
                                // The cursor goes to the first slot, which is index 3 for the RU
                                // mask, right after "+7 "; the length check keeps the selection
                                // inside the text.
                                int newPos = maskHelper.getTextPosByPhonePos(0);

                                if (newPos < _editText.getText().toString().length())
                                    _editText.setSelection(newPos);
                            }
                        }
                    }, 100);
                } else {
                    // On losing focus, a field with no digits is emptied so the bare mask is not
                    // left showing.
                    if (maskHelper.isEmpty()) {
                        settingText = true;
                        _editText.setText("");
                        settingText = false;
                    }
                }
            }
        });
        editText.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Reloads the slots from the text as it stands before this edit, so the positions
            // passed to onTextChanged line up with the slots.
            if (!settingText) {
                maskHelper.updatePhone(s.toString());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (settingText) return;
            // These are the inserted characters; count is zero for a pure deletion, which gives an
            // empty string.
            String add = s.subSequence(start, start + count).toString();
            int newPos = maskHelper.setText(start, before, add);

            String text = maskHelper.getFormattedPhone();

            settingText = true;
            // When the field is unfocused and has no digits, empty text is written, matching the
            // focus-loss rule; otherwise the formatted mask is written.
            if (_editText.hasFocus()) {
                _editText.setText(text);
            } else {
                if (maskHelper.isEmpty()) {
                    _editText.setText("");
                } else {
                    _editText.setText(text);
                }
            }
            settingText = false;
            // Set after settingText drops; selection changes do not trigger the TextWatcher.
            _editText.setSelection(newPos);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Works on the EditText passed in rather than the one held here: it removes the watcher and
     * the focus listener and makes the field unfocusable.
     */
    public void detachEditText(EditText editText) {
        editText.removeTextChangedListener(textWatcher);
        editText.setFocusable(false);
        editText.setOnFocusChangeListener(null);
    }

    /**
     * Holds the digits in a buffer with one character per mask slot, where unfilled slots hold
     * fillChar, and maps between positions in the formatted text and positions in that buffer.
     */
    static class MaskHelper {

        StringBuilder phone;
        String mask;
        char fillChar;

        public MaskHelper(String mask, char fillChar) {
            this.mask = mask;
            this.fillChar = fillChar;
            // The slot count is the number of fill characters in the whole mask, 10 for the RU
            // mask, and the buffer keeps this length through every later operation.
            int slotCount = getPhonePosByTextPos(mask.length());
            phone = new StringBuilder(slotCount);
            for (int i = 0; i < slotCount; i++) phone.append(fillChar);
        }

        /**
         * Complete means no slot still holds fillChar; isEmpty below tests the opposite, that
         * every slot still holds fillChar.
         */
        public boolean isComplete() {
            for (int i = 0; i < phone.length(); i++) {
                if (phone.charAt(i) == fillChar) return false;
            }
            return true;
        }

        public boolean isEmpty() {
            for (int i = 0; i < phone.length(); i++) {
                if (phone.charAt(i) != fillChar) return false;
            }
            return true;
        }

        /**
         * The code is the mask text before its first space, "+7" for RU or "+33" for FR. It is
         * joined directly to the slot characters, so unfilled slots appear as 'x'.
         */
        public String getPhoneWithCode() {
            String[] splitted = mask.split(" ");
            String code = splitted[0];
            return code + phone.toString();
        }

        /**
         * Copies whatever character sits at each slot's text position, digit or not; null or
         * shorter text leaves the missing slots as fillChar. For example, the RU mask with text
         * "+7 91" fills slots 0 and 1 with 9 and 1.
         */
        public void updatePhone(String platformText) {
            for (int i = 0; i < phone.length(); i++) {
                int j = getTextPosByPhonePos(i);
                char c;
                if (platformText == null || j >= platformText.length())
                    c = fillChar;
                else
                    c = platformText.charAt(j);
                phone.setCharAt(i, c);
            }
        }

        /**
         * Writes each slot into the mask at its text position; for example, RU slots "9161234567"
         * give "+7 916 123-45-67".
         */
        public String getFormattedPhone() {
            StringBuilder sb = new StringBuilder(mask);
            for (int i = 0; i < phone.length(); i++) {
                int j = getTextPosByPhonePos(i);
                sb.setCharAt(j, phone.charAt(i));
            }
            return sb.toString();
        }

        /**
         * Returns the new cursor position in the text. The replaced range is converted to slots,
         * and those slots are set to fillChar without moving later digits left. The digits of the
         * inserted text are then placed starting at the first slot. On "+7 xxx xxx-xx-xx", typing
         * 9 at 3 fills slot 0 and returns 4, while deleting one character at 3 only clears slot 0
         * and returns 3.
         */
        public int setText(int start, int replaceLength, String text) {
            int phonePos = getPhonePosByTextPos(start);
            int phoneEndPos = getPhonePosByTextPos(start + replaceLength);
            for (int i = 0; i < phoneEndPos - phonePos; i++) {
                phone.setCharAt(i + phonePos, fillChar);
            }

            // Overlong input such as a paste keeps only its last phone-length digits, so a
            // pasted number with a leading country code still fits.
            text = text.replaceAll("[^0-9]", "");
            int n = insertText(phonePos, text.length() > phone.length() ? text.substring(text.length() - phone.length()) : text);
            // When no digits are placed, as with a deletion or a non-digit key, the cursor stays
            // at start.
            if (n == 0) return start;
            return getTextPosByPhonePos(phonePos + n);
        }

        // Writes the digits of text into the phone starting at phonePos, shifting existing digits right;
        // returns how many digits were placed.
        private int insertText(int phonePos, String text) {
            int pos = phonePos;
            int len = phone.length();
            // The loop stops at the end of the buffer; digits beyond it are dropped and not
            // counted.
            for (int i = 0; i < text.length() && pos < len; ++i) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    if (phone.charAt(pos) == fillChar) {
                        phone.setCharAt(pos, c);
                    } else {
                        // An occupied slot takes the digit and pushes the rest right, and
                        // setLength then cuts the buffer back to len, dropping its last character.
                        // For example, "12xxxxxxxx" with 9 at slot 0 becomes "912xxxxxxx".
                        phone.insert(pos, c);
                        phone.setLength(len);
                    }
                    ++pos;
                }
            }
            return pos - phonePos;
        }

        /**
         * Counts the fill characters before textPos, which is the number of slots ahead of that
         * point. RU textPos 7 gives 3, and a textPos above the mask length throws
         * StringIndexOutOfBoundsException.
         */
        public int getPhonePosByTextPos(int textPos) {
            int j = 0;
            int i = 0;
            while (i < textPos) {
                char c = mask.charAt(i);
                if (c == fillChar) j++;
                i++;
            }
            return j;
        }

        /**
         * Returns the text index of the slot numbered phonePos from 0, such as 7 for slot 3 of the
         * RU mask. A phonePos at or past the slot count returns mask.length(), which is 16 for RU.
         */
        public int getTextPosByPhonePos(int phonePos) {
            int j = 0;
            int i = 0;
            while (i < mask.length()) {
                char c = mask.charAt(i);
                if (c == fillChar) {
                    if (j >= phonePos)
                        return i;
                    j++;
                }
                i++;
            }
            return i;
        }
    }
}
