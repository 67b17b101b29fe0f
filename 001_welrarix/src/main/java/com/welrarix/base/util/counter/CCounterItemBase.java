/*
 * Keeps one integer counter with an optional rolling history of recent time periods, with every
 * public operation guarded by one reentrant lock. start records the current period number for the
 * chosen unit and marks the counter open. Each increment, decrease, set and get first calls
 * resetValue, which resizes the stored list and, once the period has moved on, shifts the running
 * value into history. stop clears the list and the period and marks the counter closed, so any
 * operation before start or after stop returns the not-started code. Exceptions inside an
 * operation are caught and returned as that operation's error code.
 */
package com.welrarix.base.util.counter;

import com.welrarix.base.util.errorcode.IErrorCode;
import com.welrarix.common.ReturnValue;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * <p>Title: OMC计数器基类</p>
 *
 * <p>Description:计数器基类</p>
 *
 */
public class CCounterItemBase implements ICounterItemBase , IErrorCode{
     //计数器名称
     public String itemName = "";
     //计数器时间单位 1:秒 2:分 3:时 4:天 其他:不按时间滚动
     public int unit = 0;
     //计数器可保存历史数据项数
     public int saveSize = 1;
     //计数器是否开启
     private AtomicBoolean isOpen = new AtomicBoolean(false);
     //计数器当前时间
     private long currentTime;
     //计数器保存数据
     private LinkedList<Integer> value = new LinkedList<Integer>();
     //计数器锁
     private ReentrantLock lock = new ReentrantLock();

     //错误码范围 最小值
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_BASE = 52400;
     //错误码 对象启动失败
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_START_FAILED = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 1;
     //错误码 对象停止失败
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_STOP_FAILED = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 2;
     //错误码 未对该计数器进行初始化操作，即计数器未启动
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 3;
     //错误码 计数器递增失败
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_INCREMENT_FAILED = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 4;
     //错误码 计数器递减失败
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_DECREASE_FAILED = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 5;
     //错误码 计数器获取值失败
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_GET_FAILED = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 6;
     //错误码 计数器设置值失败
     public static final int EMUN_COUNTERITEMBASE_ERRORCODE_SET_FAILED = EMUN_COUNTERITEMBASE_ERRORCODE_BASE + 7;

     public ReturnValue start(){
         try{
             lock.lock();

             //若未开启 则进行开启该计数器操作
             if(!isOpen.get()){
                 // Integer division turns epoch milliseconds into a whole count of seconds,
                 // minutes, hours or days. For example, 90,000 ms is period 1 for unit 2.
                 // resetValue computes its own period number on this same scale and compares the
                 // two.
                 if(unit == 1){
                     currentTime = System.currentTimeMillis() / 1000l;
                 }else if(unit == 2){
                     currentTime = System.currentTimeMillis() / (1000l * 60);
                 }else if(unit == 3){
                     currentTime = System.currentTimeMillis() / (1000l * 60 * 60);
                 }else if(unit == 4){
                     currentTime = System.currentTimeMillis() / (1000l * 60 * 60 * 24);
                 }else{
                     // Any other unit keeps 0, because resetValue returns before it ever reads the
                     // time for such units.
                     currentTime = 0l;
                 }
                 // The list is still empty at this point; the first later operation's resetValue
                 // pads it to saveSize+1 zeros.
                 isOpen.set(true);
             }
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_START_FAILED,"启动失败");
         }finally{
             lock.unlock();
         }

         return ReturnValue.getInstance(0);
     }

     public ReturnValue stop(){
         try{
             lock.lock();

             //若已启动 则进行关闭该计数器的操作
             if(isOpen.get()){
                 // Clearing drops both the current value and every history slot, so a later start
                 // begins again from zero.
                 value.clear();
                 currentTime = 0l;
                 isOpen.set(false);
             }
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_STOP_FAILED,"停止失败");
         }finally{
             lock.unlock();
         }

         return ReturnValue.getInstance(0);
     }

     /**
      * Runs only inside a caller's lock. Index 0 holds the value being counted for the current
      * period, and indices 1 to saveSize hold past periods, ordered from oldest to newest.
      */
     private void resetValue() {
         //计数器保存最近多少个的历史数据项数最小为1
         saveSize = Math.max(1, saveSize);
         //已保存历史数据项数大于所需保存历史数据项数 进行清理(需多保存一份 因为要存放最新的结果 所以再加一)
         if (value.size() > saveSize + 1) {
             // Trimming always removes index 1, the oldest history slot. For example, lowering
             // saveSize from 4 to 2 on a 5-entry list removes the two oldest periods.
             for (int i = value.size(); i > saveSize + 1; i--) {
                 value.remove(1);
             }
         }
         //已保存历史数据项数小于所需保存历史数据项数 进行填充(需多保存一份 因为要存放最新的结果 所以再加一)
         else if (value.size() < saveSize + 1) {
             for (int i = value.size(); i < saveSize + 1; i++) {
                 // Padding appends zeros at the newest end. On the first operation after start,
                 // this turns the empty list into saveSize+1 zeros.
                 value.add(0);
             }
         }
         if (unit != 1 &&
             unit != 2 &&
             unit != 3 &&
             unit != 4) {
             // Units other than 1 to 4 never roll: the list is only resized, and index 0 keeps
             // accumulating.
             return;
         }

         //资源所在时间
         long now = 0;
         //相差时间个数(以单位计数) < saveSize 差额保持不变
         //相差时间个数(以单位计数) > saveSize 差额清0 所有当前保存的历史数据均清0
         long interval = 0;

         if (unit == 1) {
             now = System.currentTimeMillis() / 1000l;
         } else if (unit == 2) {
             now = System.currentTimeMillis() / (1000l * 60);
         } else if (unit == 3) {
             now = System.currentTimeMillis() / (1000l * 60 * 60);
         } else if (unit == 4) {
             now = System.currentTimeMillis() / (1000l * 60 * 60 * 24);
         }

         //计算相差时间(以单位计数)
         interval = now - currentTime;
         if(interval == 0){
            // Still in the same period as the last call, so nothing has to shift.
            return ;
         }

         //当前资源相差时间个数>saveSize,清0所有当前保存的历史数据
         if (interval > saveSize) {
             // The gap is wider than the whole history window, so every slot is zeroed, the
             // running current value included. For example, saveSize 2 with interval 3 gives
             // [0,0,0].
             value.clear();
             //需要多存一份 所以要加一
             for (int length = saveSize + 1,i = 0; i < length; i++) {
                 value.add(0);
             }
         }
         //当前资源相差时间个数不大于saveSize,差额保持不变
         //历史项由前往后越来越新,因此只用删除最早的记录
         else {
             //删除相差时间个数的最早历史数据,并在末尾补0
             for (int i = 1; i <= interval; i++) {
                 // Each step drops the oldest slot and appends an empty one, so periods without
                 // activity read as 0. With saveSize 3 and [c,h1,h2,h3], interval 2 leaves
                 // [c,h3,0,0]; index 3-2+1=2 then receives c, giving [0,h3,c,0], so c lands in the
                 // period it was counted in.
                 value.remove(1);
                 value.add(0);
             }
             //将当前值存入对应的历史数据项 并将当前值清0
             value.set(saveSize - (int)interval + 1, value.get(0));
             // Zeroing index 0 only after copying it is what starts the new period's count. In the
             // reverse order, 0 would be stored in history.
             value.set(0, 0);
         }

         //替换时间
         currentTime = now;
     }

     /**
      * Subtracts one from the current period's value after any rolling, and returns code 0 on
      * success.
      */
     public ReturnValue decrease(){
         try{
             lock.lock();
             //判断是否已进行初始化操作
             if(!isOpen.get()){
                 return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START,"计数器尚未启动");
             }

             //考虑并重新生成资源项
             resetValue();

             //先获取值 再更新
             int count = value.get(0);
             value.set(0,--count);
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_DECREASE_FAILED,"减少操作失败");
         }finally{
             lock.unlock();
         }

         return ReturnValue.getInstance(0);
     }

     /**
      * Subtracts weight from the current period. A negative weight raises the count, and int
      * arithmetic wraps silently on overflow.
      */
     public ReturnValue decrease(int weight){
        try{
            lock.lock();
            //判断是否已进行初始化操作
            if (!isOpen.get()) {
                return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START, "计数器尚未启动");
            }

            //考虑并重新生成资源项
            resetValue();

            //先获取值 再更新
            int count = value.get(0);
            value.set(0, count - weight);
        }catch(Exception ex){
            return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_DECREASE_FAILED,"减少操作失败");
        }finally{
            lock.unlock();
        }

        return ReturnValue.getInstance(0);
     }

     /**
      * Returns only the current period's value. Because rolling happens first, a counter untouched
      * since an earlier period reads 0 here.
      */
     public ReturnValue get(){
         try{
             lock.lock();
             //判断是否已进行初始化操作
             if(!isOpen.get()){
                 return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START,"计数器尚未启动");
             }

             //考虑并重新生成资源项
             resetValue();

             int count = value.get(0);
             return ReturnValue.getInstance(Integer.valueOf(count),0);
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_GET_FAILED,"获取值操作失败");
         }finally{
             lock.unlock();
         }
     }

     public ReturnValue get(int size){
         try{
             lock.lock();

             //判断是否已进行初始化操作
             if(!isOpen.get()){
                 return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START,"计数器尚未启动");
             }

             //考虑并重新生成资源项
             resetValue();

             //返回项数限制在1到saveSize+1之间(含当前值)
             size = Math.min(saveSize + 1, size <= 0 ? 1 : size);
             // size has just been clamped: with saveSize 3, a request of 10 becomes 4, and 0 or a
             // negative value becomes 1.
             int[] result = new int[size];
             int index = 0;
             //当前最近的1项数据
             result[index ++] = value.get(0);

             //若需要多于1项,从最新的历史数据项开始倒序取
             if(index < size){
                 // The iterator starts past the last element, so previous() yields the newest
                 // history first. For saveSize 3 and size 3, the result is [current, h3, h2].
                 ListIterator<Integer> it = value.listIterator(value.size());

                 while(it.hasPrevious()){
                     result[index ++] = it.previous().intValue();
                     // Stops once the array is full. Since size is at most saveSize+1, the resized
                     // list always holds enough entries.
                     if(!(index < size)){
                        break;
                     }
                 }
             }

             return ReturnValue.getInstance(result,0);
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_GET_FAILED,"获取值操作失败");
         }finally{
             lock.unlock();
         }
     }

     /**
      * Adds one to the current period's value after any rolling, and returns code 0 on success.
      */
     public ReturnValue increment(){
         try{
             lock.lock();
             //判断是否已进行初始化操作
             if(!isOpen.get()){
                 return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START,"计数器尚未启动");
             }

             //考虑并重新生成资源项
             resetValue();

             //先获取值 再更新
             int count = value.get(0);
             value.set(0,++count);
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_INCREMENT_FAILED,"增加操作失败");
         }finally{
             lock.unlock();
         }

         return ReturnValue.getInstance(0);
     }

     /**
      * Adds weight to the current period. A negative weight lowers the count, and the sum wraps on
      * int overflow.
      */
     public ReturnValue increment(int weight){
         try{
             lock.lock();
             //判断是否已进行初始化操作
             if(!isOpen.get()){
                 return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START,"计数器尚未启动");
             }

             //考虑并重新生成资源项
             resetValue();

             //先获取值 再更新
             int count = value.get(0);
             value.set(0,count + weight);
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_INCREMENT_FAILED,"增加操作失败");
         }finally{
             lock.unlock();
         }

         return ReturnValue.getInstance(0);
     }

     /**
      * Overwrites only the current period's value and leaves history unchanged. Rolling runs
      * first, so the new value belongs to the present period.
      */
     public ReturnValue set(int value){
         try{
             lock.lock();
             //判断是否已进行初始化操作
             if(!isOpen.get()){
                 return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START,"计数器尚未启动");
             }

             //考虑并重新生成资源项
             resetValue();

             //更改最新一项的当前值
             this.value.set(0, value);
         }catch(Exception ex){
             return ReturnValue.getInstance(EMUN_COUNTERITEMBASE_ERRORCODE_SET_FAILED,"设置值操作失败");
         }finally{
             lock.unlock();
         }

         return ReturnValue.getInstance(0);
     }

     /**
      * A pure lookup that takes no lock and does not need the counter to be started. Each of the
      * seven known codes is answered with 0 and its description text.
      */
     public ReturnValue getErrorDescription(int errorCode){
         switch(errorCode){
             case EMUN_COUNTERITEMBASE_ERRORCODE_START_FAILED :
                 return ReturnValue.getInstance(0, "计数器启动失败");
             case EMUN_COUNTERITEMBASE_ERRORCODE_STOP_FAILED :
                 return ReturnValue.getInstance(0, "计数器停止失败");
             case EMUN_COUNTERITEMBASE_ERRORCODE_NOT_START :
                 return ReturnValue.getInstance(0,"计数器尚未启动");
             case EMUN_COUNTERITEMBASE_ERRORCODE_INCREMENT_FAILED :
                 return ReturnValue.getInstance(0,"增加操作失败"); 
             case EMUN_COUNTERITEMBASE_ERRORCODE_DECREASE_FAILED :
                 return ReturnValue.getInstance(0,"减少操作失败"); 
             case EMUN_COUNTERITEMBASE_ERRORCODE_GET_FAILED :
                  return ReturnValue.getInstance(0, "获取值操作失败"); 
             case EMUN_COUNTERITEMBASE_ERRORCODE_SET_FAILED :
                  return ReturnValue.getInstance(0, "设置值操作失败");       
             default:
                  // Any other code, 0 included, is passed back with no description.
                  return ReturnValue.getInstance(errorCode); 
         }
     }
}
