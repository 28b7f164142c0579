/*
 * Soft-key label strings indexed by the leftKey and rightKey values. SoftKeyScreen reads only the
 * array length, to split the label image into rows. started is set from start, which returns true.
 */
package unnamed;

public final class TextLabels {
   public static final java.lang.String[] labels = new java.lang.String[]{"\u83dc\u5355", "\u8fd4\u56de", "\u5f00\u59cb", "\u9000\u51fa", "\u786e\u5b9a", "\u8df3\u8fc7", "\u8fdb\u5165", "\u7ee7\u7eed", "\u662f", "\u5426", "\u53d6\u6d88"};
   /**
    * Forces start() to run when the class is initialised.
    */
   public static final boolean started = start();

   static boolean start() {
      String[] storeLines = new String[]{"示例工作室出品", "客服电话:", "12345678"};
      (new String[1])[0] = "*键翻转";
      String[] menuItems = new String[]{"角色", "统计", "宠物", "仓库", "村庄", "消息", "任务", "好友", "设定", "退出"};
      String[] progressMessages = new String[]{"读取中", "上传中", "下载中", "保存中"};
      return true;
   }
}
