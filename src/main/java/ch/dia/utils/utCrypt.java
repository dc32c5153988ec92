/*
 * Shifts the characters of strings. encrypte moves each byte by an amount that depends on the
 * length, reduces it by a modulo and swaps the outer positions; decrypte reverses this. ctiCryOne
 * is a separate scramble that drops and shifts characters. decrypte restores encrypte's output
 * only when both are called with the same modulo and shift; the one-argument overloads fix these
 * to MODULO_DFT and DECALAGE_DB.
 */
package ch.dia.utils;

public class utCrypt {

    private utCrypt() {
    }

    public static final int SIZE_AIGLE = 50;

    /**
     * The shift is the sum of character codes modulo the length, replaced by 2 when that is 0. Up
     * to count characters divisible by the shift are dropped, and the rest move up by the shift if
     * they land in 31..126. For "abc": the sum is 294, and 294 % 3 = 0, so the shift is 2; count
     * is 97 % 3 = 1. 'a' becomes 'c', 'b' is dropped and 'c' becomes 'e', giving "ce".
     */
    public static String ctiCryOne(String pParam) {
        String chaineCryptee = "";
        char caractere;
        int i;
        int total = 0, remainder = 0;
        int count = 0, autreChar = 0;
        boolean different = false;
        if (pParam == null || pParam.equals("")) {
            return null;
        }
        for (i = 0; i < pParam.length(); i++) {
            total = total + (int) pParam.charAt(i);
        }
        remainder = total % i;
        if (total == (total - remainder)) {
            remainder = 2;
        }
        count = ((int) pParam.charAt(0)) % i;
        if (count == 0 || count >= i) {
            count = 2;
        }
        for (i = 0; i < pParam.length(); i++) {
            if ((((int) pParam.charAt(i)) % remainder == 0) && (autreChar != count)) {
                autreChar++;
                different = true;
            } else {
                caractere = (char) ((int) pParam.charAt(i) + remainder);
                if (caractere > (char) 30 && caractere < (char) 127) {
                    chaineCryptee = chaineCryptee + caractere;
                    different = true;
                } else {
                    chaineCryptee = chaineCryptee + pParam.charAt(i);
                }
            }
        }
        // different stays false only when nothing was dropped and no shifted character stayed in
        // range. The output then puts the last input character first and the second input
        // character last.
        if (!different) {
            char temp[] = new char[chaineCryptee.length()];
            temp = chaineCryptee.toCharArray();
            temp[0] = pParam.charAt(i - 1);
            temp[i - 1] = pParam.charAt(1);
            chaineCryptee = new String(temp);
        }
        return chaineCryptee;
    }

    public static final int MODULO_DFT = 130;
    public static final int DECALAGE_DFT = 123;
    public static final int DECALAGE_DB = 138;

    public static String encrypte(String pTexteOriginal) {
        return encrypte(pTexteOriginal, utCrypt.MODULO_DFT, utCrypt.DECALAGE_DB);
    }

    public static String encrypte(String pTexteOriginal, int pModulo, int pDecalage) {
        int i, decalage = 0;
        int size = pTexteOriginal.length();
        byte[] texteOriginal = new byte[size];
        byte[] texteCrypte = new byte[size];
        texteOriginal = pTexteOriginal.getBytes();
        // Empty input returns null, not an empty string.
        if (size == 0) {
            return null;
        }
        // Example with the defaults and a 5-byte text: the shift is 138 - 5 = 133, so 'a' (97)
        // becomes (97 + 133) % 130 = 100. decrypte then adds 130 - 133 = -3 and gets 97 back.
        decalage = pDecalage - size;

        // For more than 3 bytes the outer positions are remapped: output 0 takes input size-2,
        // output 1 takes the last input, output size-2 takes input 1, and the last output takes
        // input 0. decrypte reverses exactly this mapping.
        if (size > 3) {
            texteCrypte[1] = (byte) ((texteOriginal[size - 1] + decalage) % pModulo);
            texteCrypte[size - 1] = (byte) ((texteOriginal[0] + decalage) % pModulo);
            texteCrypte[size - 2] = (byte) ((texteOriginal[1] + decalage) % pModulo);
            texteCrypte[0] = (byte) ((texteOriginal[size - 2] + decalage) % pModulo);
            for (i = 2; i < size - 2; i++) {
                texteCrypte[i] = (byte) ((texteOriginal[i] + decalage) % pModulo);
            }
        } else {
            for (i = 0; i < size; i++) {
                texteCrypte[i] = (byte) ((texteOriginal[i] + decalage) % pModulo);
            }
        }
        return new String(texteCrypte, 0, size);
    }

    public static String decrypte(String pTexteCrypte) {
        return decrypte(pTexteCrypte, utCrypt.MODULO_DFT, utCrypt.DECALAGE_DB);
    }

    public static String decrypte(String pTexteCrypte, int pModulo, int pDecalage) {
        int i, decalage = 0;
        int size = pTexteCrypte.length();
        byte[] texteOriginal = new byte[size];
        byte[] texteCrypte = new byte[size];
        texteCrypte = pTexteCrypte.getBytes();
        if (size == 0) {
            return null;
        }
        // No modulo is applied here; adding pModulo minus the encrypt shift cancels one reduction
        // by pModulo, as in the example in encrypte.
        decalage = pModulo - (pDecalage - size);
        if (size > 3) {
            texteOriginal[1] = (byte) (texteCrypte[size - 2] + decalage);
            texteOriginal[size - 2] = (byte) (texteCrypte[0] + decalage);
            texteOriginal[0] = (byte) (texteCrypte[size - 1] + decalage);
            texteOriginal[size - 1] = (byte) (texteCrypte[1] + decalage);
            for (i = 2; i < size - 2; i++) {
                texteOriginal[i] = (byte) (texteCrypte[i] + decalage);
            }
        } else {
            for (i = 0; i < size; i++) {
                texteOriginal[i] = (byte) (texteCrypte[i] + decalage);
            }
        }
        return new String(texteOriginal, 0, size);
    }

}
