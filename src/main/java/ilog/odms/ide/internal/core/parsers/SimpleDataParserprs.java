/*
 * Holds fixed parse tables and symbol names that an lpg.runtime parser reads through the
 * ParseTable interface. Each table is a byte or char array built once inside a nested interface
 * and then re-exported as a public static final field that refers to the same array object. Some
 * arrays are filled sparsely by a static begin$ method, and others are written as literals. Most
 * accessors are one-line array lookups or constant returns. Only tAction and lookAhead test a
 * termCheck entry before choosing a termAction slot, and originalState negates a baseCheck entry
 * to index asb, nasb and inSymb. The class has no instance fields, so any instance gives the same
 * answers in any call order.
 */
package ilog.odms.ide.internal.core.parsers;

import lpg.runtime.ParseTable;

/**
 * The getters below override ParseTable methods and return the constants declared at the end of
 * this class, so changing a constant there changes what the parser is told.
 */
public class SimpleDataParserprs
    implements ParseTable, SimpleDataParsersym {
    @Override
    public final int getErrorSymbol() { return ERROR_SYMBOL; }
    @Override
    public final int getScopeUbound() { return SCOPE_UBOUND; }
    @Override
    public final int getScopeSize() { return SCOPE_SIZE; }
    @Override
    public final int getMaxNameLength() { return MAX_NAME_LENGTH; }

    @Override
    public final int getNumStates() { return NUM_STATES; }
    @Override
    public final int getNtOffset() { return NT_OFFSET; }
    @Override
    public final int getLaStateOffset() { return LA_STATE_OFFSET; }
    @Override
    public final int getMaxLa() { return MAX_LA; }
    @Override
    public final int getNumRules() { return NUM_RULES; }
    @Override
    public final int getNumNonterminals() { return NUM_NONTERMINALS; }
    @Override
    public final int getNumSymbols() { return NUM_SYMBOLS; }
    @Override
    public final int getSegmentSize() { return SEGMENT_SIZE; }
    @Override
    public final int getStartState() { return START_STATE; }
    /**
     * Reads the first entry of lhs, which is the same array object as baseAction, rather than a
     * named constant.
     */
    @Override
    public final int getStartSymbol() { return lhs[0]; }
    public final int getIdentifier_SYMBOL() { return IDENTIFIER_SYMBOL; }
    /**
     * EOFT_SYMBOL and EOLT_SYMBOL are both 15, so this getter and getEoltSymbol return the same
     * value.
     */
    @Override
    public final int getEoftSymbol() { return EOFT_SYMBOL; }
    @Override
    public final int getEoltSymbol() { return EOLT_SYMBOL; }
    @Override
    public final int getAcceptAction() { return ACCEPT_ACTION; }
    @Override
    public final int getErrorAction() { return ERROR_ACTION; }
    /**
     * Always answers true, whatever the tables contain.
     */
    @Override
    public final boolean isValidForParser() { return true; }
    /**
     * Returns BACKTRACK, which is false.
     */
    @Override
    public final boolean getBacktrack() { return BACKTRACK; }


    /**
     * The array is held as a field of a nested interface, so it is implicitly public, static and
     * final, and it is built once when that interface is initialised.
     */
    public interface IsNullable {
        final static byte isNullable[] = IsNullable.begin$isNullable();
        static byte[] begin$isNullable() {
        // Java zero-fills new arrays, so only the three listed slots are nonzero. The length of 47
        // covers indices 0 to 46, which matches NUM_SYMBOLS of 46.
        byte[] isNullable_=new byte[47];
        isNullable_[33]=1;
        isNullable_[40]=1;
        isNullable_[41]=1;
        return isNullable_;
        }
    }
    /**
     * Re-exports the same array object, so any write through either field is seen through both.
     */
    public static final byte[] isNullable = IsNullable.isNullable;

    /**
     * A nonzero byte means true. Only indices 33, 40 and 41 return true, any other index from 0 to
     * 46 returns false, and an index outside that range throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final boolean isNullable(int index) { return (isNullable[index]!=0); }

    public interface ProsthesesIndex {
        final static byte prosthesesIndex[] = ProsthesesIndex.begin$prosthesesIndex();
        static byte[] begin$prosthesesIndex() {
        // Slots 1 to 24 are filled, and their values form a permutation of 1 to 24, matching
        // NUM_NONTERMINALS. Slot 0 stays zero.
        byte[] prosthesesIndex_=new byte[25];
        prosthesesIndex_[1]=6;
        prosthesesIndex_[2]=7;
        prosthesesIndex_[3]=8;
        prosthesesIndex_[4]=9;
        prosthesesIndex_[5]=10;
        prosthesesIndex_[6]=11;
        prosthesesIndex_[7]=13;
        prosthesesIndex_[8]=15;
        prosthesesIndex_[9]=16;
        prosthesesIndex_[10]=18;
        prosthesesIndex_[11]=12;
        prosthesesIndex_[12]=19;
        prosthesesIndex_[13]=20;
        prosthesesIndex_[14]=21;
        prosthesesIndex_[15]=22;
        prosthesesIndex_[16]=23;
        prosthesesIndex_[17]=24;
        prosthesesIndex_[18]=2;
        prosthesesIndex_[19]=3;
        prosthesesIndex_[20]=4;
        prosthesesIndex_[21]=5;
        prosthesesIndex_[22]=14;
        prosthesesIndex_[23]=17;
        prosthesesIndex_[24]=1;
        return prosthesesIndex_;
        }
    }
    public static final byte[] prosthesesIndex = ProsthesesIndex.prosthesesIndex;

    /**
     * Returns a byte widened to int. Because every stored value is between 0 and 24, the sign of
     * the byte never matters here.
     */
    public final int prosthesesIndex(int index) { return prosthesesIndex[index]; }

    public interface IsKeyword {
        /**
         * No slot is ever assigned, so all 23 entries stay zero.
         */
        final static byte isKeyword[] = new byte[23];
    }
    public static final byte[] isKeyword=IsKeyword.isKeyword;

    /**
     * Always returns false for indices 0 to 22, because every entry of isKeyword is zero. Any
     * other index throws.
     */
    public final boolean isKeyword(int index) { return (isKeyword[index]!=0); }

    public interface BaseCheck {
        final static byte baseCheck[] = BaseCheck.begin$baseCheck();
        static byte[] begin$baseCheck() {
        // Serves two roles. Slots 1 to 47 hold small positive values, and rhs reads them through
        // an alias. Slots from 48 upward hold only zeros or negative values, which originalState
        // negates. The 24 negative entries are exactly -1 to -24, each appearing once, matching
        // NUM_STATES.
        byte[] baseCheck_=new byte[171];
        baseCheck_[1]=1;
        baseCheck_[2]=2;
        baseCheck_[4]=3;
        baseCheck_[5]=2;
        baseCheck_[6]=1;
        baseCheck_[7]=1;
        baseCheck_[8]=1;
        baseCheck_[9]=1;
        baseCheck_[10]=1;
        baseCheck_[11]=1;
        baseCheck_[12]=2;
        baseCheck_[13]=1;
        baseCheck_[14]=1;
        baseCheck_[15]=2;
        baseCheck_[16]=1;
        baseCheck_[17]=1;
        baseCheck_[18]=3;
        baseCheck_[19]=3;
        baseCheck_[20]=1;
        baseCheck_[21]=1;
        baseCheck_[22]=3;
        baseCheck_[23]=3;
        baseCheck_[24]=1;
        baseCheck_[25]=1;
        baseCheck_[26]=3;
        baseCheck_[27]=1;
        baseCheck_[28]=2;
        baseCheck_[30]=1;
        baseCheck_[31]=2;
        baseCheck_[32]=1;
        baseCheck_[33]=2;
        baseCheck_[34]=3;
        baseCheck_[35]=1;
        baseCheck_[36]=1;
        baseCheck_[37]=2;
        baseCheck_[38]=1;
        baseCheck_[39]=1;
        baseCheck_[40]=2;
        baseCheck_[41]=1;
        baseCheck_[42]=1;
        baseCheck_[43]=1;
        baseCheck_[44]=3;
        baseCheck_[45]=1;
        baseCheck_[46]=3;
        baseCheck_[47]=1;
        // The array is byte rather than char, so the signed element type is what lets these
        // negative entries be stored.
        baseCheck_[48]=-4;
        baseCheck_[59]=-13;
        baseCheck_[70]=-16;
        baseCheck_[81]=-21;
        baseCheck_[92]=-22;
        baseCheck_[103]=-23;
        baseCheck_[114]=-24;
        baseCheck_[125]=-10;
        baseCheck_[126]=-2;
        baseCheck_[127]=-7;
        baseCheck_[128]=-5;
        baseCheck_[129]=-17;
        baseCheck_[130]=-6;
        baseCheck_[131]=-1;
        baseCheck_[132]=-8;
        baseCheck_[133]=-3;
        baseCheck_[134]=-12;
        baseCheck_[135]=-15;
        baseCheck_[136]=-18;
        baseCheck_[151]=-14;
        baseCheck_[152]=-9;
        baseCheck_[156]=-20;
        baseCheck_[157]=-11;
        baseCheck_[158]=-19;
        return baseCheck_;
        }
    }
    public static final byte[] baseCheck = BaseCheck.baseCheck;

    /**
     * Returns the raw signed value. Callers see negative numbers for slots such as 48, where
     * baseCheck(48) is -4.
     */
    @Override
    public final int baseCheck(int index) { return baseCheck[index]; }
    /**
     * rhs is not a copy: it names the same array as baseCheck, so rhs(i) and baseCheck(i) always
     * agree.
     */
    public static final byte rhs[] = baseCheck;

    @Override
    public final int rhs(int index) { return rhs[index]; }

    /**
     * Declared with an empty initializer, so the array has length 0 and any index passed to
     * baseAction, lhs, ntAction or tAction throws ArrayIndexOutOfBoundsException.
     */
    public interface BaseAction {
        final static char baseAction[] = {
        };
    }
    public static final char[] baseAction = BaseAction.baseAction;

    @Override
    public final int baseAction(int index) { return baseAction[index]; }
    /**
     * lhs is the same array object as baseAction, so both accessors read identical storage.
     */
    public static final char lhs[] = baseAction;

    @Override
    public final int lhs(int index) { return lhs[index]; }

    public interface TermCheck {
        final static byte termCheck[] = TermCheck.begin$termCheck();
        static byte[] begin$termCheck() {
        // Only the listed slots are nonzero. tAction and lookAhead compare an entry here against
        // the symbol being looked up, to decide whether the matching termAction slot applies.
        byte[] termCheck_=new byte[131];
        termCheck_[2]=1;
        termCheck_[3]=2;
        termCheck_[4]=3;
        termCheck_[5]=4;
        termCheck_[6]=5;
        termCheck_[7]=6;
        termCheck_[8]=7;
        termCheck_[9]=8;
        termCheck_[10]=9;
        termCheck_[11]=10;
        termCheck_[12]=11;
        termCheck_[13]=12;
        termCheck_[16]=2;
        termCheck_[17]=3;
        termCheck_[18]=17;
        termCheck_[20]=1;
        termCheck_[21]=2;
        termCheck_[22]=3;
        termCheck_[23]=4;
        termCheck_[24]=5;
        termCheck_[25]=6;
        termCheck_[26]=7;
        termCheck_[27]=8;
        termCheck_[28]=9;
        termCheck_[29]=10;
        termCheck_[30]=11;
        termCheck_[31]=12;
        termCheck_[32]=13;
        termCheck_[34]=1;
        termCheck_[35]=2;
        termCheck_[36]=3;
        termCheck_[37]=4;
        termCheck_[38]=5;
        termCheck_[39]=6;
        termCheck_[40]=7;
        termCheck_[41]=8;
        termCheck_[42]=9;
        termCheck_[43]=10;
        termCheck_[44]=11;
        termCheck_[45]=12;
        termCheck_[48]=2;
        termCheck_[49]=3;
        termCheck_[51]=18;
        termCheck_[53]=1;
        termCheck_[54]=2;
        termCheck_[55]=3;
        termCheck_[56]=4;
        termCheck_[57]=5;
        termCheck_[58]=6;
        termCheck_[59]=7;
        termCheck_[60]=8;
        termCheck_[61]=9;
        termCheck_[62]=10;
        termCheck_[63]=11;
        termCheck_[64]=12;
        termCheck_[65]=13;
        termCheck_[67]=1;
        termCheck_[68]=2;
        termCheck_[69]=3;
        termCheck_[70]=4;
        termCheck_[71]=5;
        termCheck_[72]=6;
        termCheck_[73]=7;
        termCheck_[74]=8;
        termCheck_[75]=9;
        termCheck_[76]=10;
        termCheck_[77]=11;
        termCheck_[78]=12;
        termCheck_[80]=1;
        termCheck_[81]=2;
        termCheck_[82]=3;
        termCheck_[83]=4;
        termCheck_[84]=5;
        termCheck_[85]=6;
        termCheck_[86]=7;
        termCheck_[87]=8;
        termCheck_[89]=1;
        termCheck_[90]=2;
        termCheck_[91]=3;
        termCheck_[92]=4;
        termCheck_[93]=5;
        termCheck_[94]=6;
        termCheck_[95]=7;
        termCheck_[96]=8;
        termCheck_[98]=1;
        termCheck_[99]=20;
        termCheck_[102]=1;
        termCheck_[106]=1;
        termCheck_[115]=15;
        termCheck_[118]=21;
        termCheck_[119]=16;
        termCheck_[121]=14;
        termCheck_[122]=14;
        termCheck_[123]=19;
        return termCheck_;
        }
    }
    public static final byte[] termCheck = TermCheck.termCheck;

    @Override
    public final int termCheck(int index) { return termCheck[index]; }

    /**
     * Uses char instead of byte because values such as 219 do not fit in a signed byte. Char holds
     * 0 to 65535 without a sign.
     */
    public interface TermAction {
        final static char termAction[] = TermAction.begin$termAction();
        static char[] begin$termAction() {
        // Unlike the other sparse tables, every slot from 1 to 123 is assigned. Only slot 0 keeps
        // its default of zero.
        char[] termAction_=new char[124];
        termAction_[1]=172;
        termAction_[2]=189;
        termAction_[3]=186;
        termAction_[4]=183;
        termAction_[5]=196;
        termAction_[6]=134;
        termAction_[7]=182;
        termAction_[8]=185;
        termAction_[9]=188;
        termAction_[10]=199;
        termAction_[11]=192;
        termAction_[12]=193;
        termAction_[13]=197;
        termAction_[14]=172;
        termAction_[15]=3;
        termAction_[16]=187;
        termAction_[17]=184;
        termAction_[18]=198;
        termAction_[19]=172;
        termAction_[20]=189;
        termAction_[21]=186;
        termAction_[22]=183;
        termAction_[23]=196;
        termAction_[24]=134;
        termAction_[25]=182;
        termAction_[26]=185;
        termAction_[27]=188;
        termAction_[28]=199;
        termAction_[29]=192;
        termAction_[30]=193;
        termAction_[31]=197;
        termAction_[32]=194;
        termAction_[33]=172;
        termAction_[34]=189;
        termAction_[35]=186;
        termAction_[36]=183;
        termAction_[37]=196;
        termAction_[38]=134;
        termAction_[39]=182;
        termAction_[40]=185;
        termAction_[41]=188;
        termAction_[42]=199;
        termAction_[43]=192;
        termAction_[44]=193;
        termAction_[45]=197;
        termAction_[46]=172;
        termAction_[47]=29;
        termAction_[48]=212;
        termAction_[49]=209;
        termAction_[50]=172;
        termAction_[51]=190;
        termAction_[52]=172;
        termAction_[53]=189;
        termAction_[54]=186;
        termAction_[55]=183;
        termAction_[56]=196;
        termAction_[57]=134;
        termAction_[58]=182;
        termAction_[59]=185;
        termAction_[60]=188;
        termAction_[61]=199;
        termAction_[62]=192;
        termAction_[63]=193;
        termAction_[64]=197;
        termAction_[65]=218;
        termAction_[66]=172;
        termAction_[67]=189;
        termAction_[68]=186;
        termAction_[69]=183;
        termAction_[70]=196;
        termAction_[71]=134;
        termAction_[72]=182;
        termAction_[73]=185;
        termAction_[74]=188;
        termAction_[75]=199;
        termAction_[76]=192;
        termAction_[77]=193;
        termAction_[78]=197;
        termAction_[79]=172;
        termAction_[80]=214;
        termAction_[81]=211;
        termAction_[82]=208;
        termAction_[83]=219;
        termAction_[84]=136;
        termAction_[85]=207;
        termAction_[86]=210;
        termAction_[87]=213;
        termAction_[88]=172;
        termAction_[89]=214;
        termAction_[90]=211;
        termAction_[91]=208;
        termAction_[92]=219;
        termAction_[93]=136;
        termAction_[94]=207;
        termAction_[95]=210;
        termAction_[96]=213;
        termAction_[97]=172;
        termAction_[98]=217;
        termAction_[99]=191;
        termAction_[100]=172;
        termAction_[101]=1;
        termAction_[102]=128;
        termAction_[103]=172;
        termAction_[104]=172;
        termAction_[105]=172;
        termAction_[106]=217;
        termAction_[107]=172;
        termAction_[108]=172;
        termAction_[109]=172;
        termAction_[110]=172;
        termAction_[111]=172;
        termAction_[112]=172;
        termAction_[113]=172;
        termAction_[114]=172;
        termAction_[115]=171;
        termAction_[116]=172;
        termAction_[117]=172;
        termAction_[118]=195;
        termAction_[119]=177;
        termAction_[120]=172;
        termAction_[121]=92;
        termAction_[122]=114;
        termAction_[123]=176;
        return termAction_;
        }
    }
    public static final char[] termAction = TermAction.termAction;

    @Override
    public final int termAction(int index) { return termAction[index]; }
    /**
     * This group of accessors are one-line lookups into the tables declared below. Each widens a
     * byte or char to int and throws on an index outside the array.
     */
    @Override
    public final int asb(int index) { return asb[index]; }
    @Override
    public final int asr(int index) { return asr[index]; }
    @Override
    public final int nasb(int index) { return nasb[index]; }
    @Override
    public final int nasr(int index) { return nasr[index]; }
    @Override
    public final int terminalIndex(int index) { return terminalIndex[index]; }
    @Override
    public final int nonterminalIndex(int index) { return nonterminalIndex[index]; }
    @Override
    public final int scopePrefix(int index) { return scopePrefix[index]; }
    @Override
    public final int scopeSuffix(int index) { return scopeSuffix[index];}
    @Override
    public final int scopeLhs(int index) { return scopeLhs[index];}
    @Override
    public final int scopeLa(int index) { return scopeLa[index];}
    @Override
    public final int scopeStateSet(int index) { return scopeStateSet[index];}
    @Override
    public final int scopeRhs(int index) { return scopeRhs[index];}
    @Override
    public final int scopeState(int index) { return scopeState[index];}
    @Override
    public final int inSymb(int index) { return inSymb[index];}

    /**
     * asb is indexed by a state number. asi reaches it through originalState, so slots 1 to 24
     * line up with the values originalState can produce from the negative baseCheck entries.
     */
    public interface Asb {
        final static byte asb[] = Asb.begin$asb();
        static byte[] begin$asb() {
        byte[] asb_=new byte[25];
        asb_[1]=29;
        asb_[2]=30;
        asb_[3]=29;
        asb_[4]=52;
        asb_[5]=15;
        asb_[6]=27;
        asb_[7]=1;
        asb_[8]=49;
        asb_[9]=37;
        asb_[10]=56;
        asb_[11]=51;
        asb_[12]=62;
        asb_[13]=1;
        asb_[14]=34;
        asb_[15]=32;
        asb_[16]=37;
        asb_[17]=17;
        asb_[18]=62;
        asb_[19]=37;
        asb_[20]=32;
        asb_[21]=51;
        asb_[22]=52;
        asb_[23]=37;
        asb_[24]=52;
        return asb_;
        }
    }
    public static final byte[] asb = Asb.asb;
    /**
     * Zero entries break up the nonzero values into separate runs.
     */
    public interface Asr {
        final static byte asr[] = Asr.begin$asr();
        static byte[] begin$asr() {
        byte[] asr_=new byte[65];
        asr_[1]=2;
        asr_[2]=3;
        asr_[3]=1;
        asr_[4]=4;
        asr_[5]=9;
        asr_[6]=17;
        asr_[7]=10;
        asr_[8]=11;
        asr_[9]=12;
        asr_[10]=5;
        asr_[11]=6;
        asr_[12]=7;
        asr_[13]=8;
        asr_[15]=16;
        asr_[17]=6;
        asr_[18]=3;
        asr_[19]=5;
        asr_[20]=7;
        asr_[21]=2;
        asr_[22]=8;
        asr_[23]=1;
        asr_[24]=4;
        asr_[25]=20;
        asr_[27]=19;
        asr_[29]=1;
        asr_[30]=15;
        asr_[32]=14;
        asr_[34]=1;
        asr_[35]=21;
        asr_[37]=2;
        asr_[38]=3;
        asr_[39]=13;
        asr_[40]=4;
        asr_[41]=9;
        asr_[42]=10;
        asr_[43]=11;
        asr_[44]=12;
        asr_[45]=5;
        asr_[46]=6;
        asr_[47]=7;
        asr_[48]=8;
        asr_[49]=1;
        asr_[51]=18;
        asr_[52]=11;
        asr_[53]=10;
        asr_[54]=12;
        asr_[55]=9;
        asr_[56]=4;
        asr_[57]=6;
        asr_[58]=5;
        asr_[59]=7;
        asr_[60]=8;
        asr_[61]=1;
        asr_[62]=3;
        asr_[63]=2;
        return asr_;
        }
    }
    public static final byte[] asr = Asr.asr;
    public interface Nasb {
        final static byte nasb[] = Nasb.begin$nasb();
        static byte[] begin$nasb() {
        byte[] nasb_=new byte[25];
        nasb_[1]=18;
        nasb_[2]=7;
        nasb_[3]=23;
        nasb_[4]=1;
        nasb_[5]=7;
        nasb_[6]=7;
        nasb_[7]=12;
        nasb_[8]=20;
        nasb_[9]=12;
        nasb_[10]=8;
        nasb_[11]=12;
        nasb_[12]=7;
        nasb_[13]=1;
        nasb_[14]=26;
        nasb_[15]=7;
        nasb_[16]=1;
        nasb_[17]=14;
        nasb_[18]=7;
        nasb_[19]=12;
        nasb_[20]=7;
        nasb_[21]=1;
        nasb_[22]=1;
        nasb_[23]=1;
        nasb_[24]=1;
        return nasb_;
        }
    }
    public static final byte[] nasb = Nasb.nasb;
    public interface Nasr {
        final static byte nasr[] = Nasr.begin$nasr();
        static byte[] begin$nasr() {
        byte[] nasr_=new byte[29];
        nasr_[1]=6;
        nasr_[2]=7;
        nasr_[3]=8;
        nasr_[4]=9;
        nasr_[5]=10;
        nasr_[6]=1;
        nasr_[8]=14;
        nasr_[9]=17;
        nasr_[10]=22;
        nasr_[12]=11;
        nasr_[14]=17;
        nasr_[15]=14;
        nasr_[16]=12;
        nasr_[18]=19;
        nasr_[20]=16;
        nasr_[21]=23;
        nasr_[23]=21;
        nasr_[24]=20;
        nasr_[26]=16;
        nasr_[27]=13;
        return nasr_;
        }
    }
    public static final byte[] nasr = Nasr.nasr;
    /**
     * Slots 1 to 22 hold the distinct values 2 to 23, each of which is a valid index into name,
     * which has 39 entries.
     */
    public interface TerminalIndex {
        final static byte terminalIndex[] = TerminalIndex.begin$terminalIndex();
        static byte[] begin$terminalIndex() {
        byte[] terminalIndex_=new byte[23];
        terminalIndex_[1]=5;
        terminalIndex_[2]=2;
        terminalIndex_[3]=3;
        terminalIndex_[4]=8;
        terminalIndex_[5]=19;
        terminalIndex_[6]=20;
        terminalIndex_[7]=21;
        terminalIndex_[8]=22;
        terminalIndex_[9]=9;
        terminalIndex_[10]=11;
        terminalIndex_[11]=15;
        terminalIndex_[12]=17;
        terminalIndex_[13]=7;
        terminalIndex_[14]=14;
        terminalIndex_[15]=4;
        terminalIndex_[16]=6;
        terminalIndex_[17]=10;
        terminalIndex_[18]=12;
        terminalIndex_[19]=13;
        terminalIndex_[20]=16;
        terminalIndex_[21]=18;
        terminalIndex_[22]=23;
        return terminalIndex_;
        }
    }
    public static final byte[] terminalIndex = TerminalIndex.terminalIndex;
    /**
     * The nonzero values are 24 to 38, all within the bounds of name. Slots left at zero map to
     * name[0].
     */
    public interface NonterminalIndex {
        final static byte nonterminalIndex[] = NonterminalIndex.begin$nonterminalIndex();
        static byte[] begin$nonterminalIndex() {
        byte[] nonterminalIndex_=new byte[25];
        nonterminalIndex_[1]=26;
        nonterminalIndex_[6]=27;
        nonterminalIndex_[7]=28;
        nonterminalIndex_[8]=30;
        nonterminalIndex_[9]=31;
        nonterminalIndex_[10]=33;
        nonterminalIndex_[12]=34;
        nonterminalIndex_[13]=35;
        nonterminalIndex_[14]=36;
        nonterminalIndex_[16]=37;
        nonterminalIndex_[17]=38;
        nonterminalIndex_[20]=24;
        nonterminalIndex_[21]=25;
        nonterminalIndex_[22]=29;
        nonterminalIndex_[23]=32;
        return nonterminalIndex_;
        }
    }
    public static final byte[] nonterminalIndex = NonterminalIndex.nonterminalIndex;
    /**
     * This array and the four scope tables that follow are empty literals of length 0, so their
     * accessors throw for every index.
     */
    public interface ScopePrefix {
        final static byte scopePrefix[] = {
        };
    }
    public static final byte[] scopePrefix = ScopePrefix.scopePrefix;
    public interface ScopeSuffix {
        final static byte scopeSuffix[] = {
        };
    }
    public static final byte[] scopeSuffix = ScopeSuffix.scopeSuffix;
    public interface ScopeLhs {
        final static byte scopeLhs[] = {
        };
    }
    public static final byte[] scopeLhs = ScopeLhs.scopeLhs;
    public interface ScopeLa {
        final static byte scopeLa[] = {
        };
    }
    public static final byte[] scopeLa = ScopeLa.scopeLa;
    public interface ScopeStateSet {
        final static byte scopeStateSet[] = {
        };
    }
    public static final byte[] scopeStateSet = ScopeStateSet.scopeStateSet;
    /**
     * The array is sparse, and its zero slots fall between groups of nonzero values.
     */
    public interface ScopeRhs {
        final static byte scopeRhs[] = ScopeRhs.begin$scopeRhs();
        static byte[] begin$scopeRhs() {
        byte[] scopeRhs_=new byte[34];
        scopeRhs_[1]=33;
        scopeRhs_[2]=39;
        scopeRhs_[4]=13;
        scopeRhs_[6]=36;
        scopeRhs_[8]=14;
        scopeRhs_[9]=23;
        scopeRhs_[11]=33;
        scopeRhs_[12]=32;
        scopeRhs_[14]=17;
        scopeRhs_[16]=45;
        scopeRhs_[17]=31;
        scopeRhs_[19]=21;
        scopeRhs_[21]=33;
        scopeRhs_[22]=30;
        scopeRhs_[24]=44;
        scopeRhs_[25]=29;
        scopeRhs_[27]=20;
        scopeRhs_[29]=33;
        scopeRhs_[30]=28;
        scopeRhs_[32]=18;
        return scopeRhs_;
        }
    }
    public static final byte[] scopeRhs = ScopeRhs.scopeRhs;
    public interface ScopeState {
        final static char scopeState[] = ScopeState.begin$scopeState();
        static char[] begin$scopeState() {
        // char is used because 129 exceeds the byte range. Each nonzero entry (129, 125, 114, 103,
        // 92, 81, 70, 59 and 48) is an index where baseCheck holds a negative number, so it can be
        // passed to originalState.
        char[] scopeState_=new char[12];
        scopeState_[1]=129;
        scopeState_[2]=125;
        scopeState_[4]=114;
        scopeState_[5]=103;
        scopeState_[6]=92;
        scopeState_[7]=81;
        scopeState_[8]=70;
        scopeState_[9]=59;
        scopeState_[10]=48;
        return scopeState_;
        }
    }
    public static final char[] scopeState = ScopeState.scopeState;
    /**
     * Read only through inSymbol, which first maps a state through originalState. Slots 1 to 24
     * therefore cover every value that mapping can return.
     */
    public interface InSymb {
        final static byte inSymb[]=InSymb.begin$inSymb();
        static byte[] begin$inSymb() {
        byte[] inSymb_=new byte[25];
        inSymb_[2]=40;
        inSymb_[3]=41;
        inSymb_[4]=43;
        inSymb_[5]=1;
        inSymb_[6]=23;
        inSymb_[7]=32;
        inSymb_[8]=31;
        inSymb_[9]=30;
        inSymb_[10]=29;
        inSymb_[11]=28;
        inSymb_[12]=5;
        inSymb_[13]=33;
        inSymb_[14]=45;
        inSymb_[15]=38;
        inSymb_[16]=33;
        inSymb_[17]=44;
        inSymb_[18]=5;
        inSymb_[19]=39;
        inSymb_[20]=36;
        inSymb_[21]=33;
        inSymb_[22]=14;
        inSymb_[23]=33;
        inSymb_[24]=14;
        return inSymb_;
        }
    }
    public static final byte[] inSymb = InSymb.inSymb;

    /**
     * Returns the string at that position. An index outside 0 to 38 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final String name(int index) { return name[index]; }

    /**
     * MAX_NAME_LENGTH is 18, which is the length of the longest entry here, "SignedLiteralFloat".
     */
    public interface Name {
        final static String name[] = {
            "",
            "$empty",
            "infinity",
            "maxint",
            "EOF_TOKEN",
            "IDENTIFIER",
            "ASSIGN",
            "",
            "",
            "LBRACE",
            "RBRACE",
            "LBRACKET",
            "RBRACKET",
            "SEMICOLON",
            "COLON",
            "LHASHBRACKET",
            "RBRACKETHASH",
            "LHASHTUPLE",
            "RTUPLEHASH",
            "MINUS",
            "SignedLiteralInt",
            "SignedLiteralFloat",
            "LiteralString",
            "ERROR_TOKEN",
            "Element",
            "StartElement",
            "Item",
            "ArrayOpen",
            "ArrayOpenIndexed",
            "IndexedItems",
            "TupleOpen",
            "TupleOpenNamed",
            "NamedItems",
            "SetOpen",
            "IndexedItem",
            "NamedItem",
            "Index",
            "Name",
            "IndexTupleOpen"
        };
    }
    /**
     * The public field exposes the same array object as Name.name, so its elements can be
     * overwritten by any caller.
     */
    public final static String name[] = Name.name;

    /**
     * Negates a baseCheck entry. For example, baseCheck[48] is -4, so originalState(48) returns 4.
     * An index that holds zero or a positive value gives 0 or a negative result instead.
     */
    public final int originalState(int state) {
        return -baseCheck[state];
    }
    /**
     * Chains two lookups. For state 48, originalState gives 4 and asb[4] is 52, so asi(48) returns
     * 52. A negative intermediate result throws.
     */
    public final int asi(int state) {
        return asb[originalState(state)];
    }
    /**
     * Follows the same path as asi but reads nasb. For state 48, nasb[4] is 1.
     */
    public final int nasi(int state) {
        return nasb[originalState(state)];
    }
    /**
     * Maps the state through originalState before reading inSymb. For state 48, inSymb[4] is 43,
     * so 43 is returned.
     */
    @Override
    public final int inSymbol(int state) {
        return inSymb[originalState(state)];
    }

    /**
     * Adds state and sym to form a single index and returns that baseAction entry directly. Unlike
     * tAction, there is no termCheck test.
     */
    @Override
    public final int ntAction(int state, int sym) {
        return baseAction[state + sym];
    }

    /**
     * Uses the default action of the state when the check entry does not match the symbol.
     */
    @Override
    public final int tAction(int act, int sym) {
        // i is the base for state act, and k is the slot that would hold the action for sym. The
        // termCheck comparison stops a slot owned by another symbol from being used. Example: if
        // the base were 1 and sym 13, then k is 14, and termCheck[14] is 0, not 13, so
        // termAction[1] (172) is returned instead.
        int i = baseAction[act],
            k = i + sym;
        return termAction[termCheck[k] == sym ? k : i];
    }

    /**
     * Unlike tAction, la_state is already the base itself, so no baseAction lookup comes first.
     */
    @Override
    public final int lookAhead(int la_state, int sym) {
        // Example: with la_state 1 and sym 3, k is 4 and termCheck[4] is 3, so termAction[4] (183)
        // is returned. With sym 14, k is 15 and termCheck[15] is 0, so the method falls back to
        // termAction[1], which is 172.
        int k = la_state + sym;
        return termAction[termCheck[k] == sym ? k : la_state];
    }
    /**
     * Each constant is read by the getter of matching name near the top of the class. EOFT_SYMBOL
     * and EOLT_SYMBOL share the value 15, and START_STATE, ACCEPT_ACTION and ERROR_ACTION are
     * plain numbers that the accessors return unchanged.
     */
    public final static int
           ERROR_SYMBOL          = 22,
           SCOPE_UBOUND          = 6,
           SCOPE_SIZE            = 7,
           MAX_NAME_LENGTH       = 18,

           NUM_STATES            = 24,
           NT_OFFSET             = 22,
           LA_STATE_OFFSET       = 219,
           MAX_LA                = 1,
           NUM_RULES             = 47,
           NUM_NONTERMINALS      = 24,
           NUM_SYMBOLS           = 46,
           SEGMENT_SIZE          = 8192,
           START_STATE           = 131,
           IDENTIFIER_SYMBOL     = 0,
           EOFT_SYMBOL           = 15,
           EOLT_SYMBOL           = 15,
           ACCEPT_ACTION         = 171,
           ERROR_ACTION          = 172;

    /**
     * Returned by getBacktrack, so the parser is told that backtracking is off for these tables.
     */
    public final static boolean BACKTRACK = false;
}
