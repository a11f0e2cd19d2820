/*
 * Wraps the MBoxClient game-platform client as a single static instance that is also its own
 * InfoListener. init must run first, because every request method calls through mBox. The request
 * methods (score upload, platform page entry, player list, user, opponent or server-time data) set
 * CGame.neednotPause before calling the client. Replies come back through notify, which stores the
 * fetched data or a message in static fields for other code to read. breakLongMsg is a separate
 * helper that splits text into display lines.
 */
package game;

import com.tencent.mbox.MBoxClient;
import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.OppUserInfo;
import com.tencent.mbox.cp.PlayerInfo;
import com.tencent.mbox.cp.ResponseInfo;
import com.tencent.mbox.cp.UserInfo;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class QQinterface implements InfoListener { // 游戏平台管理器类

    public static MBoxClient mBox = null; // 游戏平台访问类
    public static UserInfo myselfInfo; // 自己的用户信息
    public static OppUserInfo curOppInfo; // 对手的信息
    public static PlayerInfo[] Players; // 玩家列表
    public static PlayerInfo curPlayers; // 当前玩家
    public static QQinterface instance = null;
    public InfoListener infoListener = this;
    /**
     * Cleared before score uploads and player-list requests, and set at the end of every notify
     * call whatever its type.
     */
    public static boolean bResponseRequest = false;
    /**
     * Reset by each getUserInfo call and set only when notify receives opponent info (type 8).
     */
    public static boolean checkOPPOver = false;

    public static int GAMEID = 29; // 游戏ID
    public static int CPID = 140;
    public static byte SHOWCOUNT = 6; 

    public static String resultInfo = null; // 结果信息

    static final int TYPE_USER_INFO = 0;
    static final int TYPE_OPP_USER_INFO = 1;
    static final int TYPE_SERVER_TIME = 2;

    /**
     * Private, so init is the only place an instance is built; that instance is handed to
     * MBoxClient as the listener.
     */
    private QQinterface() {
    }

    public static void init(MIDlet midlet, Displayable disp) {
        instance = new QQinterface();
        mBox = new MBoxClient(midlet, Display.getDisplay(midlet), disp, instance, 400, 240, -6,
                -7, GAMEID, CPID, " ");
    }
    public static final void uploadScore(int win, String mySkey, int score, int level, String suserData, String userName, String oppName) {
        CGame.neednotPause = true;
        bResponseRequest = false;
        StringBuffer sb = new StringBuffer();
        // Uploaded data is four hero properties (indexes 0, 6, 7, 3) then ten skill flags, each
        // followed by '|', e.g. "a|b|c|d|1100000000|".
        sb.append(CGame.curHero.property[0]).append("|");
        sb.append(CGame.curHero.property[6]).append("|");
        sb.append(CGame.curHero.property[7]).append("|");
        sb.append(CGame.curHero.property[3]).append("|");
        StringBuffer skillFlags = new StringBuffer();
        // Reads skills 0 to 9, so skills must hold at least ten entries.
        for (int i = 0; i < 10; i++) {

            if (CGame.curHero.skills[i].hasLearn()) {
                skillFlags.append("1");
            } else {
                skillFlags.append("0");
            }
        }
        sb.append(skillFlags.toString()).append("|");
        mBox.uploadUserData(win, mySkey, score, level, suserData, sb.toString(), userName);
    }
    public static void enterPage(int enterType, int extLen) {
        CGame.neednotPause = true;
        mBox.startMBox(enterType, extLen);
    }

    public static void getPlayersInfo(byte showCount, int viewType, int count) {
        CGame.neednotPause = true;
        bResponseRequest = false;
        mBox.requestPlayerInfo(showCount, viewType, count);
    }

    public static void getUserInfo(int type) {
        CGame.neednotPause = true;
        // Types 0, 1 and 2 map to request codes 1001, 1002 and 1003; any other value is sent to
        // the platform unchanged.
        int code = type;
        checkOPPOver = false;
        switch (type) {
            case TYPE_USER_INFO:
                code = 1001;
                break;

            case TYPE_OPP_USER_INFO:
                code = 1002;
                break;

            case TYPE_SERVER_TIME:
                code = 1003;
                break;

            default:
                break;
        }

        mBox.requestData(code);
    }

    @Override
    public void notify(final int type, ResponseInfo response) {
        String msg = null;
        switch (type) {
            case 7: // 用户信息
                myselfInfo = mBox.getUserInfo();
                break;

            case 8: // 对手信息
                curOppInfo = mBox.getOppUserInfo();
                checkOPPOver = true;
                break;

            case 6: // 服务器时间
                msg = mBox.getServerTime();
                break;

            case 3: // 上传成绩
                msg = null;
                // Only code 0 (server message) and code -1 (local tip text) yield a message; any
                // other code leaves it null.
                int stat = response.getCode();
                if (stat == 0) { // 上传成功
                    msg = response.getMessage();
                } else if (stat == -1) { // 上传失败
                    msg = INFO.TIPS61;
                }
                break;

            case 12:
                msg = response.getMessage();
                break;

            case 9: // 玩家列表
                Players = mBox.getPlayersInfo();
                break;

            default:
                break;
        }
        bResponseRequest = true;
        resultInfo = msg;
    }

    /**
     * Returns null for an empty msg, since no line is ever added.
     */
    public static String[] breakLongMsg(String msg, Font font, int len) {
        Vector dst = new Vector(10, 5);
        StringBuffer sbuf = new StringBuffer();
        int max = msg.length();
        int i;
        for (i = 0; i < max; i++) {

            char cc = msg.charAt(i);
            // A '|' ends the current line and is not copied into any line.
            if (cc == '|') {
                dst.addElement(sbuf.toString());
                sbuf.delete(0, sbuf.length());
                continue;
            }
            // Measures the current line plus the next character; with the font library each
            // character is counted as 9 pixels wide.
            int swidth = 0;
            if (!FontDrawer.bUseFontLib) {
                swidth = font.stringWidth(sbuf.toString());
                swidth += font.charWidth(cc);
            } else {
                swidth = FontMgr.stringWidth(sbuf.toString());
                swidth += 9;
            }
            // Flushes before appending, so the character starts the next line. With len 20 and
            // 9-pixel characters, two characters give 18 + 9 = 27 > 20, so each line holds two.
            if (swidth > len) {
                dst.addElement(sbuf.toString());
                sbuf.delete(0, sbuf.length());
            }
            sbuf.append(cc);
        }
        // Keeps the unfinished last line; text ending in '|' adds no empty final line.
        if (i == max && sbuf.length() > 0) {
            dst.addElement(sbuf.toString());
        }

        int count = dst.size();
        String[] res = null;
        if (count > 0) {
            res = new String[count];
            for (i = 0; i < count; i++) {
                res[i] = (String) dst.elementAt(i);
            }
        }

        return res;
    }
}
