/*
 * Describes one playable sound entry by an image address, a title, a second title, a time text and
 * an audio address, plus a play flag, and supplies two fixed catalogues of entries. getAudio and
 * getAudio2 construct fresh objects and a fresh ArrayList on every call, so lists from separate
 * calls share no state and toggling the play flag in one leaves the others untouched. Entries are
 * built first and then appended in numeric order, which fixes each item's list index.
 */
package big.brother.comics.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable works here because every field is a String or a boolean; adding a field of a
 * non-serializable type would make serializing an instance fail with NotSerializableException.
 */
public class AudioModel implements Serializable {

    /**
     * Play state flag, false on construction since no constructor sets it; it is public, so it can
     * be changed directly as well as through setPlay.
     */
    public boolean isPlay = false;

    /**
     * Image address for the entry, stored as given; the constructor does no checking, so null or
     * empty values pass straight through.
     */
    public String img;

    /**
     * Main title text; in both catalogues it is the only descriptive text an entry carries, since
     * title2 is left empty.
     */
    public String title;

    /**
     * Second title; every entry created by getAudio and getAudio2 passes an empty string here, so
     * reading it yields empty text rather than null for those entries.
     */
    public String title2;

    /**
     * Time text, kept as a String rather than a number; both catalogues pass an empty string for
     * each entry, so any code turning it into a duration needs a fallback for empty input.
     */
    public String time;

    /**
     * Audio address for the entry; in the catalogues below it is the fifth constructor argument,
     * after the empty title2 and time values.
     */
    public String url;

    /**
     * Arguments are assigned in the order img, title, title2, time, url; swapping two of them
     * compiles but stores values in the wrong fields, since all five share one type.
     */
    public AudioModel(String img, String title, String title2, String time, String url) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.url = url;
    }

    /**
     * Returns the public isPlay field, reporting whatever setPlay or a direct field write last
     * stored, starting from false.
     */
    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Changes only this instance; because getAudio and getAudio2 build new objects per call, a
     * flag set here does not show up in a list obtained from a later call.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Builds sixteen entries, media through media15, then appends them so that media sits at index
     * 0 and media15 at index 15; for example get(4) returns the entry created as media4.
     */
    public static List<AudioModel> getAudio() {
        // A new ArrayList for every call, starting empty and growing as the sixteen items are
        // added.
        List<AudioModel> mList = new ArrayList<>();
        // Each line fills img, title, an empty title2, an empty time and url; only the image, the
        // title and the audio address differ between entries.
        AudioModel media = new AudioModel("https://img0.baidu.com/it/u=3843229852,3105719338&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500", "机器人小精灵可爱声音", "", "", "https://down.ear0.com:3321/index/preview?soundid=38787&type=mp3&audio=sound.mp3&token=czovL2Rvd24uZWFyMC5jb206MzMyMS9pbmRleC9wcmV2aWV3P3NvdW5kaWQ9Mzg3ODcmdHlwZT1tcDMmYXVkaW89c291bmQubXAz&sound=audio.mp3");
        AudioModel media1 = new AudioModel("https://ossweb-img.qq.com/images/chanpin/huoying/public/a20141225hyjh/box2-pic1.jpg", "佩恩出场", "", "", "https://down.ear0.com:3321/index/preview?soundid=39717&type=mp3&audio=sound.mp3&token=czovL2Rvd24uZWFyMC5jb206MzMyMS9pbmRleC9wcmV2aWV3P3NvdW5kaWQ9Mzk3MTcmdHlwZT1tcDMmYXVkaW89c291bmQubXAz&sound=audio.mp3");
        AudioModel media2 = new AudioModel("https://puui.qpic.cn/vpic_cover/x06051nreod/x06051nreod_hz.jpg/1280", "火影忍者北斗七星的葬礼钢琴", "", "", "https://cdn.tosound.com:3321/preview?file=looperman%2F0%2F59%2F572745.mp3&token=bG9vcGVybWFuJTJGMCUyRjU5JTJGNTcyNzQ1Lm1wMw==&sound=audio.mp3");
        AudioModel media3 = new AudioModel("https://img1.baidu.com/it/u=2109399184,870183744&fm=253&fmt=auto&app=138&f=JPEG?w=559&h=500", "千鸟", "", "", "https://cdn.tosound.com:3321/preview?file=freesound%2F0%2F293%2F395025.mp3&token=ZnJlZXNvdW5kJTJGMCUyRjI5MyUyRjM5NTAyNS5tcDM=&sound=audio.mp3");
        AudioModel media4 = new AudioModel("https://pic2.zhimg.com/80/0c911b33049e63ab23b1a874c2fa6c2b_720w.jpg?source=1940ef5c", "你已经死了", "", "", "https://down.ear0.com:3321/index/preview?soundid=37127&type=mp3&audio=sound.mp3&token=czovL2Rvd24uZWFyMC5jb206MzMyMS9pbmRleC9wcmV2aWV3P3NvdW5kaWQ9MzcxMjcmdHlwZT1tcDMmYXVkaW89c291bmQubXAz&sound=audio.mp3");
        AudioModel media5 = new AudioModel("https://img1.baidu.com/it/u=2396553776,2645628096&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=482", "索拉", "", "", "https://cdn.tosound.com:3321/preview?file=looperman%2F0%2F61%2F574516.mp3&token=bG9vcGVybWFuJTJGMCUyRjYxJTJGNTc0NTE2Lm1wMw==&sound=audio.mp3");
        AudioModel media6 = new AudioModel("https://img1.baidu.com/it/u=393147575,4118044342&fm=253&fmt=auto&app=120&f=JPEG?w=802&h=500", "EDM动漫", "", "", "https://cdn.tosound.com:3321/preview?file=looperman%2F0%2F105%2F618811.mp3&token=bG9vcGVybWFuJTJGMCUyRjEwNSUyRjYxODgxMS5tcDM=&sound=audio.mp3");
        AudioModel media7 = new AudioModel("https://img0.baidu.com/it/u=1368182712,2953401442&fm=253&fmt=auto&app=138&f=JPEG?w=1185&h=800", "动漫邂逅的循环", "", "", "https://cdn.tosound.com:3321/preview?file=freesound%2F0%2F299%2F401654.mp3&token=ZnJlZXNvdW5kJTJGMCUyRjI5OSUyRjQwMTY1NC5tcDM=&sound=audio.mp3");
        AudioModel media8 = new AudioModel("https://img1.baidu.com/it/u=2313641267,1662631053&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500", "动漫战斗音乐", "", "", "https://preview.tosound.com:3321/preview?file=freesound%2F0%2F364%2F466651.mp3&token=ZnJlZXNvdW5kJTJGMCUyRjM2NCUyRjQ2NjY1MS5tcDM=&sound=audio.mp3");
        AudioModel media9 = new AudioModel("https://ss1.baidu.com/-4o3dSag_xI4khGko9WTAnF6hhy/zhidao/wh%3D600%2C800/sign=c3334e1d472309f7e73aa514423e20cb/aec379310a55b31967bdd9fc42a98226cefc17f6.jpg", "动漫之剑SFX", "", "", "https://cdn.tosound.com:3321/preview?file=freesound%2F0%2F149%2F252016.mp3&token=ZnJlZXNvdW5kJTJGMCUyRjE0OSUyRjI1MjAxNi5tcDM=&sound=audio.mp3");
        AudioModel media10 = new AudioModel("https://img2.baidu.com/it/u=1495369729,3437212262&fm=253&fmt=auto&app=138&f=JPEG?w=801&h=500", "动漫旋律", "", "", "https://down.ear0.com:3321/index/preview?soundid=12711&type=mp3&audio=sound.mp3&token=czovL2Rvd24uZWFyMC5jb206MzMyMS9pbmRleC9wcmV2aWV3P3NvdW5kaWQ9MTI3MTEmdHlwZT1tcDMmYXVkaW89c291bmQubXAz&sound=audio.mp3");

        // Entries continue from media11; the blank line above does not start a new group, these
        // join the same list in the same order.
        AudioModel media11 = new AudioModel("https://img2.baidu.com/it/u=295101112,853762808&fm=253&fmt=auto&app=138&f=JPEG?w=608&h=342", "幽灵的旋律", "", "", "https://cdn.tosound.com:3321/preview?file=looperman%2F0%2F118%2F632047.mp3&token=bG9vcGVybWFuJTJGMCUyRjExOCUyRjYzMjA0Ny5tcDM=&sound=audio.mp3");
        AudioModel media12 = new AudioModel("https://img1.baidu.com/it/u=2881229615,95285802&fm=253&fmt=auto&app=120&f=JPEG?w=800&h=500", "星之所在", "", "", "https://down.ear0.com:3321/index/preview?soundid=33127&type=mp3&audio=sound.mp3&token=czovL2Rvd24uZWFyMC5jb206MzMyMS9pbmRleC9wcmV2aWV3P3NvdW5kaWQ9MzMxMjcmdHlwZT1tcDMmYXVkaW89c291bmQubXAz&sound=audio.mp3");
        AudioModel media13 = new AudioModel("https://img0.baidu.com/it/u=2950231788,1179671545&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=566", "realinge", "", "", "https://cdn.tosound.com:3321/preview?file=freesound%2F0%2F316%2F418226.mp3&token=ZnJlZXNvdW5kJTJGMCUyRjMxNiUyRjQxODIyNi5tcDM=&sound=audio.mp3");
        AudioModel media14 = new AudioModel("https://bpic.51yuansu.com/pic3/cover/02/97/61/5ad5b15e8c2af_610.jpg", "卡通船夫的口哨", "", "", "https://cdn.tosound.com:3321/preview?file=freesound%2F0%2F107%2F209356.mp3&token=ZnJlZXNvdW5kJTJGMCUyRjEwNyUyRjIwOTM1Ni5tcDM=&sound=audio.mp3");
        AudioModel media15 = new AudioModel("https://inews.gtimg.com/newsapp_bt/0/13740707059/641.jpg", "卡通人物兴奋的语音", "", "", "https://down.ear0.com:3321/index/preview?soundid=17029&type=mp3&audio=sound.mp3&token=czovL2Rvd24uZWFyMC5jb206MzMyMS9pbmRleC9wcmV2aWV3P3NvdW5kaWQ9MTcwMjkmdHlwZT1tcDMmYXVkaW89c291bmQubXAz&sound=audio.mp3");

        // Appending in declaration order keeps each list index equal to the number in the variable
        // name; a missed add here would drop that entry and shift every later index down by one.
        mList.add(media);
        mList.add(media1);
        mList.add(media2);
        mList.add(media3);
        mList.add(media4);
        mList.add(media5);
        mList.add(media6);
        mList.add(media7);
        mList.add(media8);
        mList.add(media9);
        mList.add(media10);
        mList.add(media11);
        mList.add(media12);
        mList.add(media13);
        mList.add(media14);
        mList.add(media15);
        // Returns the mutable ArrayList itself, so a caller may add, remove or reorder items
        // without affecting the list built by the next call.
        return mList;
    }

    /**
     * Builds thirty entries, media through media29, in the same way as getAudio; index n holds
     * mediaN, so get(29) is the last entry and get(30) throws IndexOutOfBoundsException.
     */
    public static List<AudioModel> getAudio2() {
        List<AudioModel> mList = new ArrayList<>();
        // Same argument layout as getAudio: title2 and time are empty, and only the image, the
        // title and the audio address vary.
        AudioModel media = new AudioModel("https://gss0.baidu.com/-fo3dSag_xI4khGko9WTAnF6hhy/zhidao/wh%3D450%2C600/sign=1232b37fd81b0ef46cbd905ae8f47dec/77c6a7efce1b9d164b0a6130f9deb48f8d546496.jpg", "动画里滑稽的伴随走路卡通音效", "", "", "https://pic.ibaotu.com/00/36/88/28s888piCxSU.mp3");
        AudioModel media1 = new AudioModel("https://img.dowebok.com/9458s.png", "怪兽恐龙低声嚎叫", "", "", "https://pic.ibaotu.com/00/24/97/14m888piC5tv.mp3");
        AudioModel media2 = new AudioModel("https://img1.baidu.com/it/u=2327243709,3515247117&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800", "一套影视动漫诡异惊悚气氛渲染特效音效", "", "", "https://pic.ibaotu.com/18/34/84/99E888piCzWX.mp3");
        AudioModel media3 = new AudioModel("https://img0.baidu.com/it/u=4136722845,4164113930&fm=253&fmt=auto&app=138&f=JPEG?w=708&h=500", "动漫影视小溪溪流流水特效音效", "", "", "https://pic.ibaotu.com/18/34/69/21E888piCHDc.mp3");
        AudioModel media4 = new AudioModel("https://b0.bdstatic.com/ugc/XVOkm-5w29XUzs-4OFKInw637e3f13668f59ddcc8ef9910db3cc26.jpg@h_1280", "灵动搞怪动漫游戏音效", "", "", "https://pic.ibaotu.com/00/62/06/14Q888piCpuG.mp3");
        AudioModel media5 = new AudioModel("https://pic.ibaotu.com/00/45/46/45W888piCmUf.jpg%21w700", "影视动漫爆炸效果特效音效", "", "", "https://pic.ibaotu.com/18/13/59/90x888piCEtX.mp3");
        AudioModel media6 = new AudioModel("https://img.zcool.cn/community/011b6d616a8fd111013e89430a7c33.jpg@1280w_1l_2o_100sh.jpg", "学校课室环境氛围音效", "", "", "https://pic.ibaotu.com/17/90/44/33J888piCYFg.mp3");
        AudioModel media7 = new AudioModel("https://img1.baidu.com/it/u=1775873942,51851825&fm=253&fmt=auto&app=138&f=JPEG?w=506&h=285", "气氛渲染类震撼音效", "", "", "https://pic.ibaotu.com/00/24/67/51G888piC9tm.mp3");
        AudioModel media8 = new AudioModel("https://img1.baidu.com/it/u=4059309631,3676814923&fm=253&fmt=auto&app=138&f=PNG?w=534&h=300", "厚重的脚步声音效", "", "", "https://pic.ibaotu.com/00/91/07/24B888piC6NC.mp3");
        AudioModel media9 = new AudioModel("https://img2.baidu.com/it/u=2525241937,350718485&fm=253&fmt=auto&app=138&f=JPEG?w=561&h=436", "警报声爆破警报音效", "", "", "https://pic.ibaotu.com/00/86/59/89Y888piCPxQ.mp3");
        AudioModel media10 = new AudioModel("https://x0.ifengimg.com/res/2019/C0128CF25453F75D1685E959A557079A6F6C4243_size459_w1024_h577.jpeg", "钢琴韵律片头片尾转场音效", "", "", "https://pic.ibaotu.com/00/62/29/26i888piCfrw.mp3");
        AudioModel media11 = new AudioModel("https://img2.baidu.com/it/u=326117264,2616978662&fm=253&fmt=auto&app=138&f=JPEG?w=380&h=380", "清脆浑厚的教堂钟声敲钟", "", "", "https://pic.ibaotu.com/00/91/07/79E888piCRCA.mp3");
        AudioModel media12 = new AudioModel("http://img1.baidu.com/it/u=2552079818,3328487112&fm=253&app=138&f=JPEG?w=800&h=1200", "阴森恐怖的逐渐递进气氛音效", "", "", "https://pic.ibaotu.com/00/26/48/94A888piCIYH.mp3");
        AudioModel media13 = new AudioModel("https://img1.baidu.com/it/u=2188328178,431188405&fm=253&fmt=auto&app=138&f=JPEG?w=700&h=394", "神秘充满悬疑的背景乐音效", "", "", "https://pic.ibaotu.com/00/62/22/94F888piC48S.mp3");
        AudioModel media14 = new AudioModel("https://img2.baidu.com/it/u=3299729363,4277915964&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=321", "惊悚诡异的恐怖声音", "", "", "https://pic.ibaotu.com/00/24/68/72G888piCwBJ.mp3");
        AudioModel media15 = new AudioModel("https://pic.ibaotu.com/spiders/278831-59a64be65d818.jpg", "大型机器人移动音效", "", "", "https://pic.ibaotu.com/00/43/22/24A888piCRhV.mp3");
        AudioModel media16 = new AudioModel("https://img.tupian114.com/20220610/0511025895.jpg.238.jpg", "旗帜甩动衣服甩动生活音效", "", "", "https://pic.ibaotu.com/00/91/07/63y888piC9mx.mp3");
        AudioModel media17 = new AudioModel("https://p6-pc-sign.douyinpic.com/image-cut-tos-priv/4f29e78710978d6236d2fd38850cef75~tplv-dy-resize-origshort-autoq-75:330.jpeg?x-expires=1999044000&x-signature=EAEDls4Nxg53t5kdLilbN%2FFNaZg%3D&from=3213915784&s=PackSourceEnum_AWEME_DETAIL&se=false&sc=cover&biz_tag=pcweb_cover&l=20230510103117B584F24874982B3B89A8", "警报声防空演习音效", "", "", "https://pic.ibaotu.com/00/86/60/207888piCDIT.mp3");
        AudioModel media18 = new AudioModel("https://img1.baidu.com/it/u=1504574501,1275278497&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=511", "小狗跑步喘气音效", "", "", "https://pic.ibaotu.com/00/95/30/86u888piCWKT.mp3");
        AudioModel media19 = new AudioModel("https://img0.baidu.com/it/u=2067424234,667120524&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=771", "浓稠液体冒泡特效音效", "", "", "https://pic.ibaotu.com/17/97/58/84y888piCzh3.mp3");
        AudioModel media20 = new AudioModel("https://img.mp.itc.cn/upload/20170702/4d8e8a5fe49b4087a4aa47f1d1c00bf6_th.jpg", "童话里梦幻般的声音", "", "", "https://pic.ibaotu.com/00/50/11/70W888piCUnv.mp3");
        AudioModel media21 = new AudioModel("https://img95.699pic.com/xsj/0q/k9/ue.jpg%21/fh/300", "火箭推进器发动发射音效", "", "", "https://pic.ibaotu.com/00/84/07/966888piCqTN.mp3");
        AudioModel media22 = new AudioModel("https://img1.baidu.com/it/u=3533182465,658970589&fm=253&fmt=auto&app=138&f=JPEG?w=730&h=500", "篮球比赛胜利的欢呼声", "", "", "https://pic.ibaotu.com/00/75/95/2888piC3888piCqpn.mp3");
        AudioModel media23 = new AudioModel("https://i2.hdslb.com/bfs/archive/5e2181e2717d3c38df4cb661e4dc7631a8cf0152.jpg", "火车行驶当啷音效由远及近", "", "", "https://pic.ibaotu.com/00/95/31/21z888piCDjC.mp3");
        AudioModel media24 = new AudioModel("https://img.tukuppt.com/ad_preview/00/23/57/5c9a5daf518dd.jpg%21/fw/780", "火车行驶当啷音效", "", "", "https://pic.ibaotu.com/00/95/31/03Z888piCjFh.mp3");
        AudioModel media25 = new AudioModel("https://bpic.588ku.com//audio_copy/cover_img/18/11/09/e5151403616d45cb85a8d6fa4ac26c9e.jpg", "冰慢慢出现裂纹的声音", "", "", "https://pic.ibaotu.com/00/25/12/10m888piC9ka.mp3");
        AudioModel media26 = new AudioModel("https://img2.baidu.com/it/u=2510646540,2237843360&fm=253&fmt=auto&app=138&f=JPEG?w=1100&h=480", "风声诡异的气氛有鸟叫声", "", "", "https://pic.ibaotu.com/00/25/26/35Z888piC4Y6.mp3");
        AudioModel media27 = new AudioModel("https://img2.baidu.com/it/u=2276200385,668091968&fm=253&fmt=auto&app=120&f=PNG?w=800&h=720", "动画里轻松逗趣的收音机调频音效", "", "", "https://pic.ibaotu.com/00/36/88/126888piCiTA.mp3");
        AudioModel media28 = new AudioModel("https://img0.baidu.com/it/u=1938152181,1486555393&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=500", "欢呼鼓掌夹杂着口哨声", "", "", "https://pic.ibaotu.com/00/95/30/90e888piCWMz.mp3");
        AudioModel media29 = new AudioModel("https://img0.baidu.com/it/u=148976651,2759117194&fm=253&fmt=auto&app=138&f=JPEG?w=498&h=280", "恐龙怪兽含糊说话", "", "", "https://pic.ibaotu.com/00/24/96/86T888piCQkP.mp3");

        // Append order again matches the numeric suffix of each variable; after the last add the
        // list size is 30.
        mList.add(media);
        mList.add(media1);
        mList.add(media2);
        mList.add(media3);
        mList.add(media4);
        mList.add(media5);
        mList.add(media6);
        mList.add(media7);
        mList.add(media8);
        mList.add(media9);
        mList.add(media10);
        mList.add(media11);
        mList.add(media12);
        mList.add(media13);
        mList.add(media14);
        mList.add(media15);
        mList.add(media16);
        mList.add(media17);
        mList.add(media18);
        mList.add(media19);
        mList.add(media20);
        mList.add(media21);
        mList.add(media22);
        mList.add(media23);
        mList.add(media24);
        mList.add(media25);
        mList.add(media26);
        mList.add(media27);
        mList.add(media28);
        mList.add(media29);
        // A fresh list per call, as in getAudio; the two catalogues share no entry objects, so
        // play state set on one list's items never shows in the other.
        return mList;
    }
}
