// Stand-in for a Macau Pass CPU card, a device: a plain scripted card that answers the APDUs the SDK's NFC reader sends
// (select, card files, balance, purchase init, debit) from its own state, and checks the debit's MAC with the card
// issuer's purse key (the billing stand-in computes the same, see stubs.payserver.Pki.purseMac).
package stubs.nfccard;

import stubs.payserver.Pki;

import java.security.SecureRandom;

public final class ScriptedCard {
    private static final String SELECT = "00A404000AB0C4C3C5CDA8C7AEB0FC";
    private final String sfi15;
    private long units;
    private int seq = 1;
    private String pending;
    private String lastRecord = repeat("00", 23);

    /** A CPU card with number cardNo (up to 20 digits) and a balance in cents. */
    public ScriptedCard(String cardNo, long balanceCents) {
        units = balanceCents / 10 + 100;
        sfi15 = repeat("00", 12) + "00000000" + "12345678" + "00000000" + "20301231" + "01" + "00" + pad(cardNo, 20);
    }

    public long balanceCents() {
        return (units - 100) * 10;
    }

    public byte[] transceive(byte[] apdu) {
        return Pki.hex(answer(Pki.hexOf(apdu)));
    }

    private String answer(String c) {
        if (c.equals(SELECT)) return "6F0884060000000000019000";
        if (c.equals("00B204BC00")) return "0000007F" + repeat("00", 12) + "9000";
        if (c.equals("00B0950C1C")) return sfi15.substring(24) + "9000";
        if (c.equals("00B0950000")) return sfi15 + "9000";
        if (c.equals("805C000204")) return String.format("%08X", units) + "9000";
        if (c.equals("00B201C400")) return lastRecord + "9000";
        if (c.startsWith("805001020B01") && c.length() == 34) {
            long amount = Long.parseLong(c.substring(12, 20), 16);
            if (amount > units - 100) return "9401";
            byte[] r = new byte[4];
            new SecureRandom().nextBytes(r);
            String random = Pki.hexOf(r), s = String.format("%04X", seq);
            pending = c.substring(12, 20) + s + random;
            return String.format("%08X", units) + s + "000000" + "0100" + random + "9000";
        }
        if (c.startsWith("805401000F") && c.length() == 40 && pending != null) {
            String amount = pending.substring(0, 8), s = pending.substring(8, 12), random = pending.substring(12);
            String termSeq = c.substring(10, 18), time = c.substring(18, 32), mac1 = c.substring(32, 40);
            pending = null;
            if (!mac1.equals(Pki.purseMac("MAC1", random + s + amount + termSeq + time))) return "9302";
            units -= Long.parseLong(amount, 16);
            seq++;
            lastRecord = s + "000000" + amount + "06" + termSeq + "0000" + time;
            return Pki.purseMac("TAC", amount + s + termSeq + time) + Pki.purseMac("MAC2", amount) + "9000";
        }
        return "6D00";
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(s);
        return b.toString();
    }

    private static String pad(String digits, int len) {
        return repeat("0", len - digits.length()) + digits;
    }
}
