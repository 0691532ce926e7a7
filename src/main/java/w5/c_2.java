package w5;

import l5.m_2;

public interface c_2 {

    int a();

    boolean b();

    boolean c();

    m_2 d();

    m_2 e();

    /**
     * Each enum has PLAIN plus one alternative, LAYERED or TUNNELLED.
     */
    enum a_2 {
        PLAIN,
        LAYERED;
    }

    enum b_2 {
        PLAIN,
        TUNNELLED;
    }
}
