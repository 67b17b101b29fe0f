/*
 * Converts a message object to and from a ByteBuffer in the big-endian order ByteBuffer uses by
 * default. A subclass implements format(action) by calling one ENTRY method per field to size and
 * write it, and the matching EXPORT methods, in the same field order, to read it back. Marshaling
 * takes two passes: calcMarshalBufferSize adds each field's byte count into nLengthOfBuffer, then
 * marshalMessage allocates exactly that many bytes and runs format again to write. Unmarshaling
 * stores the buffer and its declared length, rewinds to position 0, and reads forward. Every read
 * and write is bounded by nLengthOfBuffer; on overrun the method sets sError and throws.
 */
package com.welrarix.base.util;

import java.nio.ByteBuffer;

/**
 * 消息转换基类
 *
 *
 */
public abstract class CMessageConvertBase {
    /**
     * Caps the count written for UCS2 and ASCII strings. The cap counts characters for UCS2 and
     * encoded bytes for ASCII, and it is applied the same way in the sizing pass and the writing
     * pass.
     */
    public static final int MAX_STRING_COUNT = 10240000;

    // nLengthOfBuffer是有效数据长度，不是buffer的长度，而buffer.limit是实际配置的大小
	public ByteBuffer buffer = null;//原始数据

	/**
	 * 声明有多长的数据
	 */
	public int nLengthOfBuffer;

	/**
	 * Holds the text of the last failure. ENTRY and EXPORT methods set it just before throwing,
	 * and marshalMessage sets it on its out-of-memory path.
	 */
	protected String sError="";
	/**
	 * Set to true only after format returns SUCCESS in unmarshalMessage; nothing in this class
	 * reads it.
	 */
	protected boolean bUnmarshalMessage=false;
	/**
	 * Once true, marshalMessage and calcMarshalBufferSize return at once, so the buffer is not
	 * rebuilt and the size is not added to a second time.
	 */
	protected boolean bMarshalMessage=false;
	
	/**
	 * Result codes of format; this class compares only against SUCCESS, and marshalMessage itself
	 * returns OUTOFMEMORY.
	 */
	public static final int MESSAGE_CONVERT_RET_SUCCESS      	 = 0;
	public static final int MESSAGE_CONVERT_RET_UNMARSHAL     	 = 1;
	public static final int MESSAGE_CONVERT_RET_OUTOFMEMORY      = 2;
	
	/**
	 * Passed through format to every ENTRY method; ENTRY methods act only on CALC and MARSHAL and
	 * do nothing for UNMARSHAL, since reading goes through the EXPORT methods.
	 */
	public static final int MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE      	 = 0; //获取Marshal到Buffer的大小
	public static final int MESSAGE_CONVERT_ACTION_MARSHAL      	 = 1; //把对象转化成字节数组buffer
	public static final int MESSAGE_CONVERT_ACTION_UNMARSHAL      	 = 2; //把字节数组转化成为对象

	/**
	 * Leaves buffer null and nLengthOfBuffer at 0, which is the starting total the sizing pass
	 * adds to.
	 */
	public CMessageConvertBase(){
	}


	/**
	 * Returns the detail text for the last thrown Exception, which itself carries no message.
	 */
	public final String getSError() {
		return sError;
	}

	/**
	 * 从已有的Buffer进行解析
	 * @param iLengthOfBuffer 有效数据长度
	 * @param buffer 待解析的数据
	 * @return 0：成功；其它：失败
	 * @throws Exception 解析出错
	 */
	public int unmarshalMessage(int iLengthOfBuffer,ByteBuffer buffer) throws Exception{

		// A zero length or null buffer returns SUCCESS without calling format and without setting
		// bUnmarshalMessage, so the subclass fields keep their current values.
		if(iLengthOfBuffer==0||buffer==null)
		{
			return 0;
		}

    	//每次重新解析，所以清除以前的数据
		this.buffer=buffer;
        // The declared valid length, not the buffer's limit, bounds every EXPORT check. Example:
        // with a 100-byte buffer and iLengthOfBuffer 12, three int reads succeed and a fourth
        // throws because 12+4 > 12.
        nLengthOfBuffer=iLengthOfBuffer;
        
        // EXPORT methods use relative gets. A buffer that was just written or partly read would
        // otherwise be parsed from the middle.
        this.buffer.position(0);//把位置指针移动到最开始

		// The subclass must call the EXPORT methods in the same field order its ENTRY calls use,
		// or the values are read from the wrong offsets.
		int iResult=format(MESSAGE_CONVERT_ACTION_UNMARSHAL);//1:Marshal,2:UNMarshal
		if(iResult==MESSAGE_CONVERT_RET_SUCCESS){
			this.bUnmarshalMessage=true;
		}

		// Exceptions thrown by EXPORT methods propagate out of this method rather than being
		// turned into a return code.
		return iResult;
	}

   /**
    * 产生一个消息的marshal数据，存于this.buffer中。
    * @return 0：成功；其它：失败
    * @throws Exception 列集出错
    */
   public int marshalMessage() throws Exception{

	   	//已经转换过，不在重新转换
		if(bMarshalMessage){
			// Already marshaled: returns SUCCESS and keeps the existing buffer.
			return 0;
		}

    	// If nLengthOfBuffer is 0, because the size was never calculated or the message has no
    	// fields, nothing is allocated and 0 is returned without setting bMarshalMessage.
    	int iResult = 0;

		//列集出来，根据总的长度，确定this.buffer的内存空间
		if(nLengthOfBuffer>0){
			// Uses the exact total from the sizing pass; the heap buffer starts at position 0, and
			// each ENTRY write is checked against this same total. Example: an int plus the UCS2
			// string "ab" gives 4 + 4 + 2*2 = 12 bytes.
			this.buffer=ByteBuffer.allocate(nLengthOfBuffer);
			if(this.buffer==null){
				sError="列集出现错误，没有足够的内存，需要内存空间："+nLengthOfBuffer;
				return CMessageConvertBase.MESSAGE_CONVERT_RET_OUTOFMEMORY;
			}
			// Second pass with MARSHAL. The fields must be visited in the same order and with the
			// same values as in the sizing pass, so that the per-field bounds checks line up.
			iResult=format(MESSAGE_CONVERT_ACTION_MARSHAL);//1:Marshal,2:UNMarshal
			if(iResult==MESSAGE_CONVERT_RET_SUCCESS){
				// Set only on SUCCESS, so a failed run can be retried.
				bMarshalMessage=true;
			}
			else{
				//不正常，清除
				this.buffer.clear();
				// Only a nonzero return code drops the buffer. An exception thrown by an ENTRY
				// method skips this branch, leaving the partly written buffer assigned.
				this.buffer=null;
			}
		}
		
		// Returns 0 when nothing was allocated, otherwise the result of format.
		return iResult;
	}
	
	/**
	 * 只获取转换的字节数据大小
	 * 不产生数据
	 */
	public void calcMarshalBufferSize() throws Exception{
		// After a successful marshal the total is final; returning here stops it from being added
		// to again.
		if(bMarshalMessage){
			return ;
		}

		// Every ENTRY method adds its size to nLengthOfBuffer, starting from whatever value it
		// already holds. The return value of format is ignored here.
		format(MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE);//获取长度
		
	}
	
	
	/**
	 * Message格式序列化，根据emAction动作处理不同的数据
	 * emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE，则只获取转换的字节数据大小
	 * emAction==MESSAGE_CONVERT_ACTION_MARSHAL，则把对象转化成字节数组buffer
	 * emAction==MESSAGE_CONVERT_ACTION_UNMARSHAL，则把字节数组转化成为对象
	 */
	public abstract int format(int emAction) throws Exception;

    /**
     * 整数
     */
    public void MESSAGE_INTEGER_ENTRY(int nValue,int emAction) throws Exception {
    	// Four bytes per int; this same size is added when sizing and checked when writing.
    	int iIntegerSize=Integer.SIZE/8;//4
    	
		// In CALC only the size is added. In MARSHAL the bounds are checked and the value is
		// written, and in UNMARSHAL this method does nothing.
		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					// The thrown Exception carries no message; callers must read getSError for the
					// totals and position.
					throw new Exception();
	    	}
	    	// putInt writes big-endian and advances the position by 4.
	    	this.buffer.putInt(nValue);
	    	
		}

    }
	
    /**
     * 整数
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     */
    public int MESSAGE_INTEGER_EXPORT() throws Exception {
    	int iIntegerSize=Integer.SIZE/8;

		// Example: with nLengthOfBuffer 10 and position 8, the check 8+4 = 12 > 10 throws before
		// any byte is consumed.
		if((buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		// Reads at the current position and advances by 4, so the EXPORT call order defines the
		// field layout.
		return buffer.getInt();
    }

    /**
     * 字符
     */
    public void MESSAGE_CHAR_ENTRY(char charValue,int emAction) throws Exception {
    	//char的大小
    	int iIntegerSize=Character.SIZE/8;
    	
		// A char is one 2-byte UTF-16 code unit, written and read as a short-sized value.
		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	this.buffer.putChar(charValue);
			return ;
		}

    }
    
    /**
     * 字符
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     */
    public char MESSAGE_CHAR_EXPORT() throws Exception {
    	//char的大小
    	int iIntegerSize=Character.SIZE/8;

		// Same bounds rule as the int read, with a 2-byte step.
		if((buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		return buffer.getChar();
    }
    
    /**
     * 浮点数double
     */
    public void MESSAGE_DOUBLE_ENTRY(double nValue,int emAction) throws Exception {
    	// Eight bytes per double.
    	int iIntegerSize=Double.SIZE/8;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	this.buffer.putDouble(nValue);
			
			return;
		}

    }
    
    /**
     * 浮点数double
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     */
    public double MESSAGE_DOUBLE_EXPORT() throws Exception {
    	int iIntegerSize=Double.SIZE/8;//8

		// Example: with nLengthOfBuffer 16 and position 9, 9+8 = 17 > 16 throws.
		if((buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		return buffer.getDouble();
    }
    
    /**
     * 长整数long
     */
    public void MESSAGE_LONG_ENTRY(long nValue,int emAction) throws Exception {
    	// Eight bytes per long.
    	int iIntegerSize=Long.SIZE/8;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	this.buffer.putLong(nValue);
			
			return;
		}

    }
    
    /**
     * 长整数long
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     */
    public long MESSAGE_LONG_EXPORT() throws Exception {
    	int iIntegerSize=Long.SIZE/8;//8

		if((buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		return buffer.getLong();
    }

    /**
     * 字节byte
     */
    public void MESSAGE_BYTE_ENTRY(byte bValue,int emAction) throws Exception {
    	// One byte, written with no conversion.
    	int iIntegerSize=1;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	this.buffer.put(bValue);
			
			return;
		}

    }
    
    /**
     * 字节byte
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     */
    public byte MESSAGE_BYTE_EXPORT() throws Exception {
    	int iIntegerSize=1;

		if((buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		return buffer.get();
    }

    /**
     * 短整数short
     */
    public void MESSAGE_SHORT_ENTRY(short nValue,int emAction) throws Exception {
    	// Two bytes per short.
    	int iIntegerSize=Short.SIZE/8;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	this.buffer.putShort(nValue);
			
			return;
		}

    }
    
    /**
     * 短整数short
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     */
    public short MESSAGE_SHORT_EXPORT() throws Exception {
    	int iIntegerSize=Short.SIZE/8;//2

		if((buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		return buffer.getShort();
    }

    /**
     * 浮点数float 32位
     * @throws Exception 
     */
    public void MESSAGE_FLOAT_ENTRY(float nValue,int emAction) throws Exception {
    	// Four bytes per float.
    	int nIntegerSize=Float.SIZE/8;//4

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= nIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+nIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+nIntegerSize;
					throw new Exception();
	    	}
	    	// Written as 4 bytes. The matching read is MESSAGE_FLOAT_EXPORT.
	    	this.buffer.putFloat(nValue);
			
			return;
		}

    }
    
    /**
     * 浮点数float 32位
     */
    public float MESSAGE_FLOAT_EXPORT() throws Exception {
    	int nIntegerSize=Float.SIZE/8;//4

		if((buffer.position()+nIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+buffer.position()+"，需要解析的长度："+nIntegerSize;
				throw new Exception();
			}
		return buffer.getFloat();
    }

    /**
     * 变长数据数组，但有长度限制，数组的内存是预先分配的
     * 数组长度：n*（length+n*byte）
     */
    public void MESSAGE_FIXED_VECTOR_ENTRY(byte nValue[],int emAction) throws Exception {
    	// Writes the raw bytes with no length prefix, so the reader must already know the count
    	// and pass it to MESSAGE_FIXED_VECTOR_EXPORT. A null array throws a NullPointerException
    	// here.
    	int nIntegerSize=nValue.length;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= nIntegerSize;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+nIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+nIntegerSize;
					throw new Exception();
	    	}
	    	this.buffer.put(nValue);
			
			return;
		}

    }
    
    /**
     * 变长数据数组，但有长度限制，数组的内存是预先分配的
     * 数组长度：n*（length+n*byte）
     * 用户在用户态已经判断来nLength的范围，因此先用再判断
     */
    public byte[] MESSAGE_FIXED_VECTOR_EXPORT(int nLength) throws Exception {
    	int iIntegerSize=nLength;

    	// The array is created before the bounds check, so a negative nLength throws
    	// NegativeArraySizeException without setting sError.
    	byte[] bsData=new byte[iIntegerSize];
		if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
    	// Copies exactly nLength bytes and advances the position by that count.
    	this.buffer.get(bsData);
		
		return bsData;
    }

    /**
     * ucs2string:4个字节的长度+字符数组
     * 长度：4+n*bytestring，n为string实际长度（按字符计数），bytestring为ucs2字符的2个字节
     * 
     */
    public void MESSAGE_UCS2_STRING_ENTRY(String strValue,int emAction) throws Exception {
    	// Layout is a 4-byte character count followed by 2 bytes per character. Example: "ab"
    	// becomes 00 00 00 02 00 61 00 62, 8 bytes in all.
    	byte[] bValue=null;

    	int iIntegerSize=4;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;//字符串长度
			// A null string adds only the 4-byte prefix, and the writing pass puts a count of 0
			// there.
			if(strValue!=null){
				int iSize=strValue.length();
	    		if(iSize>CMessageConvertBase.MAX_STRING_COUNT){
	    			iSize=CMessageConvertBase.MAX_STRING_COUNT;
	    		}
	    		nLengthOfBuffer+= iSize*2;//字符串长度
			}
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
			
	    	int iLength=0;
			if(strValue!=null){
				// Encodes big-endian UTF-16 without a byte-order mark, 2 bytes per char, so
				// iSize*2 bytes of bValue cover the first iSize chars.
				bValue=strValue.getBytes("UnicodeBigUnmarked");
	    		int iSize=strValue.length();
	    		if(iSize>CMessageConvertBase.MAX_STRING_COUNT){
	    			iSize=CMessageConvertBase.MAX_STRING_COUNT;
	    		}
	    		// The prefix holds the character count, not the byte count; the reader doubles it.
	    		this.buffer.putInt(iSize);//字符串长度
	    		iLength=iSize*2;//字符串长度
			}
			else{
				//空字符串也要写入长度，与计算的大小保持一致
				this.buffer.putInt(0);
			}
			// The content is written only when it fits inside nLengthOfBuffer; otherwise only the
			// prefix is written and no exception is thrown.
			if(iLength>0&&((this.buffer.position()+iLength)<=nLengthOfBuffer)){
				this.buffer.put(bValue,0,iLength);//字符串内容
			}
			
			return;
		}

    }
    
    /**
     * ucs2string
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     * 用户在用户态已经判断来nLength的范围，因此先用再判断
     */
    public String MESSAGE_UCS2_STRING_EXPORT() throws Exception {
    	//先接收字符串字节数组长度值
    	int iIntegerSize=4;//接收长度
    	// Returns "" for a zero or negative count, so a null that was written reads back as "" and
    	// never as null.
    	String strValue="";

		if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		int iLength=this.buffer.getInt();
		if(iLength>0){
			// Compares characters against half the remaining bytes, so iLength*2 is not computed
			// for an oversized count. Example: with nLengthOfBuffer 20 and position 8 there are 12
			// bytes left, allowing at most 6 chars; a count of 7 throws.
			if(iLength>(nLengthOfBuffer-this.buffer.position())/2){
					sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iLength*2;
					throw new Exception();
			}
			
			byte[] bsData=new byte[iLength*2];//ucs2为2个字节长度
			this.buffer.get(bsData);
			// Decodes the 2-byte big-endian units back into a String of iLength chars.
			strValue=new String(bsData,"UnicodeBigUnmarked");
		}

		return strValue;
    }

    /**
     * ascii string:4个字节的长度+字符数组
     * 长度：4+n*bytestring，n为string实际长度（按字符计数），bytestring为ascii字符的字节
     * 
     */
    public void MESSAGE_ASCII_STRING_ENTRY(String strValue,int emAction) throws Exception {
    	// Layout is a 4-byte byte count followed by one byte per encoded character.
    	byte[] bsData=null;

    	int iIntegerSize=4;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;//字符串长度
			if(strValue!=null){
				// Sizing uses the encoded byte length, the same measure the writing pass uses, so
				// the two passes agree.
				int iSize=strValue.getBytes("ASCII").length;
	    		if(iSize>CMessageConvertBase.MAX_STRING_COUNT){
	    			iSize=CMessageConvertBase.MAX_STRING_COUNT;
	    		}
	    		nLengthOfBuffer+= iSize*1;//字符串长度
			}
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	int iLength=0;
			if(strValue!=null){
				// Characters outside ASCII become '?', one byte each (a surrogate pair is one
				// character and one byte), so the count is the encoded length, not length().
				bsData=strValue.getBytes("ASCII");
				int iSize=bsData.length;
	    		if(iSize>CMessageConvertBase.MAX_STRING_COUNT){
	    			iSize=CMessageConvertBase.MAX_STRING_COUNT;
	    		}
	    		iLength=iSize;//字符串长度
			}
			// The prefix is written even for null, as 0, matching the 4 bytes counted in the
			// sizing pass.
			this.buffer.putInt(iLength);//字符串长度
			// Content is written only if it fits inside nLengthOfBuffer; otherwise only the prefix
			// is written.
			if(iLength>0&&((this.buffer.position()+iLength)<=nLengthOfBuffer)){
				this.buffer.put(bsData,0,iLength);//字符串内容
			}
			
			return;
		}

    }
    
    /**
     * ascii string
     * 解析过程，emAction已经是约定好了，MESSAGE_CONVERT_ACTION_UNMARSHAL
     * 用户在用户态已经判断来nLength的范围，因此先用再判断
     */
    public String MESSAGE_ASCII_STRING_EXPORT() throws Exception {
    	//先接收字符串字节数组长度值
    	int iIntegerSize=4;//接收长度
    	// Returns "" when the count is zero or negative.
    	String strValue="";

		if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		int iLength=this.buffer.getInt();
		if(iLength>0){
			// The count is in bytes and is checked against the bytes left before nLengthOfBuffer.
			if(iLength>nLengthOfBuffer-this.buffer.position()){
					sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iLength;
					throw new Exception();
			}
			
			byte[] bsData=new byte[iLength];
			this.buffer.get(bsData);
			// Decodes one byte per character.
			strValue=new String(bsData,"ASCII");
		}

		return strValue;
    }
    
    /**
     * 变长数据数组，解析按需分配内存
     * 数组长度：n*（length+n*byte）
     */
    public void MESSAGE_DYNAMIC_VECTOR_ALLOC_MEMORY_ENTRY(byte[] bsDatar,int emAction) throws Exception {
    	// Layout is a 4-byte length followed by the raw bytes. A null array writes a length of 0
    	// and reads back as an empty array.
    	int iIntegerSize=4;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;//数据长度
			if(bsDatar!=null){
	    		nLengthOfBuffer+= bsDatar.length;//数据内容长度
			}
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	int iLength=0;
			if(bsDatar!=null){
				iLength=bsDatar.length;//数据长度
			}
			this.buffer.putInt(iLength);//数据长度
			// Content is written only if it fits inside nLengthOfBuffer.
			if(iLength>0&&((this.buffer.position()+iLength)<=nLengthOfBuffer)){
				this.buffer.put(bsDatar);//数据内容
			}
			
			return;
		}

    }
    
    /**
     * 变长数据数组，解析按需分配内存
     * 数组长度：n*（length+n*byte）
     * 注意返回的长度为该数组实际长度，有可能比设置的内存长度要短，用户需要根据实际长度处理，防止引用无效数据
     */
    public byte[] MESSAGE_DYNAMIC_VECTOR_ALLOC_MEMORY_EXPORT() throws Exception {
    	//先接收字节数组长度值
    	int iIntegerSize=4;//接收长度
    	// Starts as an empty array, so the method never returns null.
    	byte[] bsData=new byte[0];

		if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		int iLength=this.buffer.getInt();
		if(iLength>0){
			// Example: with nLengthOfBuffer 30 and position 24, 6 bytes are left; a length of 7
			// throws.
			if(iLength>nLengthOfBuffer-this.buffer.position()){
					sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iLength;
					throw new Exception();
			}
			
			bsData=new byte[iLength];
			this.buffer.get(bsData);
		}

		return bsData;
    }
    
    /**
     * 变长数据数组，解析按需分配内存
     * 数组长度：n*（length+n*byte）
     */
    public void MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_ENTRY(ByteBuffer byteBuffer,int emAction) throws Exception {
    	// The length counted is the source's limit(). The source should be at position 0, because
    	// put copies only from its position to its limit, so the prefix and the copied count match
    	// only then.
    	int iIntegerSize=4;

		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= iIntegerSize;//数据长度
			if(byteBuffer!=null){
	    		nLengthOfBuffer+= byteBuffer.limit();//数据内容长度
			}
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
					throw new Exception();
	    	}
	    	int iLength=0;
			if(byteBuffer!=null){
				// Same limit()-based length as the sizing pass, keeping both passes equal.
				iLength=byteBuffer.limit();//数据长度
			}
			this.buffer.putInt(iLength);//数据长度
			if(iLength>0&&((this.buffer.position()+iLength)<=nLengthOfBuffer)){
				// put copies the source's remaining bytes and advances the source's position to
				// its limit.
				this.buffer.put(byteBuffer);//数据内容
			}
			
			return;
		}

    }
    
    /**
     * 变长数据数组，解析按需分配内存
     * 数组长度：n*（length+n*byte）
     */
    public ByteBuffer MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_EXPORT() throws Exception {
    	//先接收字节数组长度值
    	int iIntegerSize=4;//接收长度
    	// Starts as an empty buffer, so the method never returns null.
    	ByteBuffer byteBuffer=ByteBuffer.allocate(0);

		if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
		int nLength=this.buffer.getInt();
		if(nLength>0){
			if(nLength>nLengthOfBuffer-this.buffer.position()){
					sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+nLength;
					throw new Exception();
			}
			
			// After filling, flip sets position 0 and limit nLength, so the returned buffer is
			// ready to read.
			byteBuffer=ByteBuffer.allocate(nLength);
			byte[] bsDatar=new byte[nLength];
			this.buffer.get(bsDatar);
			byteBuffer.put(bsDatar);
			byteBuffer.flip();
		}

		return byteBuffer;
    }
    
    /**
     * MESSAGE_FIXED_STRING-定长字符串
     * @param nValue
     * @param length
     * @param emAction
     * @throws Exception
     */
    public void MESSAGE_FIXED_STRING_ENTRY(String nValue,int length,int emAction) throws Exception {
    	// Delegates with UTF-8, padding after the text with 0 bytes.
    	MESSAGE_FIXED_STRING_ENTRY(nValue,"UTF-8",length,false,(byte)0,emAction);
    }

    /**
     * 定长buffer,不足部分用fillByte补充
     * @param nValue
     * @param length
     * @param fillType - true:前补充，false：后补充
     * @param fillByte - 填充值
     * @param emAction
     * @throws Exception
     */
    public void MESSAGE_FIXED_STRING_ENTRY(String nValue,int length,boolean fillType,byte fillByte,int emAction) throws Exception {
    	// Delegates with UTF-8 and the caller's fill side and fill byte.
    	MESSAGE_FIXED_STRING_ENTRY(nValue,"UTF-8",length,fillType,fillByte,emAction);
    }
	/**
	 * MESSAGE_FIXED_STRING-定长字符串
	 * 定长buffer,不足部分用fillByte补充
	 * 如果string的实际长度大于设定的长度，则截取该值
	 * @param strValue
	 * @param charset - 编码
	 * @param length  - 定长
	 * @param fillType - true:前补充，false：后补充
	 * @param fillByte - 填充值
	 * @param emAction - 操作类型
	 * @throws Exception
	 */
    public void MESSAGE_FIXED_STRING_ENTRY(String strValue,String charset,int length,boolean fillType,byte fillByte,int emAction) throws Exception {
    	
		// The field always takes exactly length bytes with no prefix, in both the sizing pass and
		// the writing pass.
		if(emAction==MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE){
			//只获取转换的字节数据大小
			nLengthOfBuffer+= length;
		}
		
		if(CMessageConvertBase.MESSAGE_CONVERT_ACTION_MARSHAL==emAction){
			//把对象转化成字节数组buffer
	    	if((this.buffer.position()+length)>nLengthOfBuffer){
					sError="列集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+length;
					throw new Exception();
	    	}
			
	    	// Null is treated as an empty string, so the whole field becomes fill bytes.
	    	if(null==strValue){
	    		strValue="";
	    	}
	    	// The length is measured in bytes of the chosen charset, not in characters.
	    	byte[] bValue=strValue.getBytes(charset);
	    	int len=bValue.length;
	    	// Example: length 6, "abc", fill byte 0 gives 61 62 63 00 00 00, or 00 00 00 61 62 63
	    	// when filling at the front. Longer text is cut to its first length bytes, which can
	    	// split a multi-byte character.
	    	if(len<=length){
	    		//长度不足，需要补充
	    		int fillLen = length-len;
	    		if(fillType){
	    			//补全前面
		    		for(int i=0;i<fillLen;i++){
			    		this.buffer.put(fillByte);
		    		}
		    		//把字节数组拷贝到buffer里面去
			    	this.buffer.put(bValue);
	    		}
	    		else{
	    			//补全后面
		    		//把字节数组拷贝到buffer里面去
			    	this.buffer.put(bValue);
		    		// Back fill after the text.
		    		for(int i=0;i<fillLen;i++){
			    		this.buffer.put(fillByte);
		    		}
	    		}
	    	}
	    	else{
	    		//直接截取，不必进行补充
		    	this.buffer.put(bValue,0,length);
	    	}
		}

    }
    
    /**
     * 定长字符串
     * 用户在用户态已经判断来nLength的范围，因此先用再判断
     */
    public String MESSAGE_FIXED_STRING_EXPORT(int nLength) throws Exception {
    	// Reads with UTF-8, matching the two shorter ENTRY overloads.
    	return MESSAGE_FIXED_STRING_EXPORT(nLength,"UTF-8");
    }
    /**
     * 定长字符串
     * 用户在用户态已经判断来nLength的范围，因此先用再判断
     */
    public String MESSAGE_FIXED_STRING_EXPORT(int nLength,String charset) throws Exception {
    	int iIntegerSize=nLength;
    	// Allocated before the bounds check, so a negative nLength throws
    	// NegativeArraySizeException.
    	byte[] bsData=new byte[iIntegerSize];

		if((this.buffer.position()+iIntegerSize)>nLengthOfBuffer){
				sError="散集出现错误，缓冲区总长度："+nLengthOfBuffer+"，当前解析索引："+this.buffer.position()+"，需要解析的长度："+iIntegerSize;
				throw new Exception();
			}
    	this.buffer.get(bsData);
    	
    	// trim() removes leading and trailing chars up to and including space, so 0 and space fill
    	// bytes on either side are stripped, along with real edge whitespace. Example: 61 62 63 00
    	// 00 00 gives "abc".
    	return new String(bsData,charset).trim();
    }

	
}
