/*
 * Packs a ByteBuffer into a single-entry ZIP archive in memory, unpacks such an archive back into
 * bytes, and computes a CRC32 checksum. Each method reads the caller's buffer from position 0 up
 * to its limit, ignoring the current position, and leaves the position at the limit. Results go
 * back in a CMemoryZipBean: the flag tells success, and on success data holds a flipped buffer
 * with length bytes.
 */
package com.welrarix.base.util;

import com.welrarix.common.ExceptionToString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 内存压缩类
 */

public class CMemoryZip {
	/**
	 * zip后的字节存OutStream流中
	 * @param buffer 需压缩的字节
	 * @param iLevel 字节压缩级别  最大值为9 最小值为0
	 * @return 压缩后的字节
	 */
	public static CMemoryZipBean zip(ByteBuffer buffer,	int iLevel) {
		CMemoryZipBean memoryZipBean = new CMemoryZipBean();
		byte[] bsZipData = null;
		byte[] bsData = null;
		try {
			
			// Bytes before the current position are included too; only 0..limit counts.
			buffer.position(0);
			bsData = new byte[buffer.limit()];
			buffer.get(bsData);
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bos);
			// There is one entry with a fixed name, and unZip does not look at entry names.
			ZipEntry entry = new ZipEntry("zip");
			// The level is clamped into 0..9, so 12 becomes 9 and -3 becomes 0.
			if (iLevel > 9){
				iLevel = 9;
			}else if(iLevel < 0){
				iLevel = 0;
			}
			zip.setLevel(iLevel);
			zip.putNextEntry(entry);
			zip.write(bsData);
			zip.closeEntry();
			// Closing writes the archive's trailing directory, so it must come before toByteArray
			// or the bytes would be incomplete.
			zip.close();

			bsZipData = bos.toByteArray();
			bos.close();
		} catch (IOException e) {
			memoryZipBean.setFlag(false);
			memoryZipBean.setErrorDescription("在压缩过程中出现IO异常,异常信息为:"+ ExceptionToString.getExString(e));
			
			return memoryZipBean;
		} 
		
		// After flip, the position is 0 and the limit is the compressed length, ready to read.
		ByteBuffer byteBuffer = ByteBuffer.allocate(bsZipData.length);		
		byteBuffer.put(bsZipData);
		byteBuffer.flip();		
		
		memoryZipBean.setData(byteBuffer);
		memoryZipBean.setFlag(true);
		memoryZipBean.setLength(bsZipData.length);
		
		return memoryZipBean;
	}
	
	/**
	 * 解压方法,把压缩的流转化为字节
	 * @param buffer 需要解压缩的字节
	 * @return 解压后的字节
	 */
	public static CMemoryZipBean unZip(ByteBuffer buffer) {
		CMemoryZipBean memoryZipBean = new CMemoryZipBean();
		byte[] bsData = null;
		byte[] bsUnZipData = null;
		// zip后的字节流存入input中
		
		try
		{
			buffer.position(0);
			bsData = new byte[buffer.limit()];
			buffer.get(bsData);
			
			ByteArrayInputStream input = new ByteArrayInputStream(bsData);
			ZipInputStream in = new ZipInputStream(input);
			// Every entry is read in 1024-byte chunks. With more than one entry, only the last
			// entry's bytes are kept.
			while (in.getNextEntry() != null) {
				// 分配内存
				byte[] bsBuffer = new byte[1024];
				int iRealReadNumber = -1;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((iRealReadNumber = in.read(bsBuffer, 0, bsBuffer.length)) != -1) {
					// 写入到输出流中
					bos.write(bsBuffer, 0, iRealReadNumber);
				}
				// 这里 bsUnZipData就是解压后的字节
				bsUnZipData = bos.toByteArray();
				bos.flush();
				bos.close();
			}
			in.close();
			input.close();
		
			// 没有任何条目时bsUnZipData为null，在此抛出异常并按失败处理
			ByteBuffer byteBuffer = ByteBuffer.allocate(bsUnZipData.length);	
			byteBuffer.put(bsUnZipData);	
			byteBuffer.flip();
			
			memoryZipBean.setData(byteBuffer);
			memoryZipBean.setFlag(true);
			memoryZipBean.setLength(bsUnZipData.length);
			
			return memoryZipBean;
		} catch (Exception e) {
			memoryZipBean.setFlag(false);
			memoryZipBean.setErrorDescription("在解压缩过程中出现IO异常,异常信息为:"+ ExceptionToString.getExString(e));
		}
		
		return memoryZipBean;
	}
	
	/**
	 * CRC32计算,利用32位的循环冗余码验证数据的完整性
	 * @param byteBuffer 需要计算CRC32的字节
	 * @return CRC32的值
	 */
	public static CMemoryZipBean getCRC32(ByteBuffer byteBuffer){
		CMemoryZipBean memoryZipBean = new CMemoryZipBean();
		long lCrc32 = 0x0;
		
		byte[] data = null;
		// A null buffer gives flag false and crc 0.
		if(byteBuffer == null)
		{
			memoryZipBean.setFlag(false);
			
			return memoryZipBean;
		}
		else
		{
			byteBuffer.position(0);
			
			data = new byte[byteBuffer.limit()];
			byteBuffer.get(data);
		    
		    CRC32 crc32 = new CRC32();
		    crc32.update(data);
			// The checksum covers bytes 0..limit. The value fits in the low 32 bits, 0 to
			// 4294967295.
			lCrc32 = crc32.getValue();
			
			memoryZipBean.setCrc32(lCrc32);
			memoryZipBean.setFlag(true);
		}
		
		return memoryZipBean;
	}
}
