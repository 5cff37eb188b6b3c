package androidx.activity;

public final class e_2 {
    public static String i(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
