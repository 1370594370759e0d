/*
 * Stand-in for the JChineseConvertor library (not served by any registry): the two members this
 * app calls, handing the conversion from simplified to traditional Chinese on to the served
 * opencc4j.
 */
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class JChineseConvertor {
    private static JChineseConvertor sInstance;

    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (sInstance == null) {
            sInstance = new JChineseConvertor();
        }
        return sInstance;
    }

    public String s2t(String text) {
        return ZhConverterUtil.toTraditional(text);
    }
}
