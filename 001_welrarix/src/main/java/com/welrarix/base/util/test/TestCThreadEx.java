/*
 * Small Swing window for trying out CThreadEx by hand. The start button builds a CThreadEx with
 * this frame as its IThreadExEvent listener and starts it, and the stop button asks the most
 * recent one to stop through safeStop. Each call to OnThreadExEvent waits two seconds and then
 * prints the current time, so the console shows how often events arrive.
 */
package com.welrarix.base.util.test;

import com.welrarix.base.util.CThreadEx;
import com.welrarix.base.util.IThreadExEvent;
import com.welrarix.common.UtilDate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestCThreadEx extends JFrame implements ActionListener, IThreadExEvent {
	JPanel jp = new JPanel();
	JButton j1 = new JButton("启动定时器");
	JButton j2;

	CThreadEx threadEx;

	public TestCThreadEx() {
		j1.addActionListener(this);
		j2 = new JButton("关闭定时器");
		j2.addActionListener(this);

		this.add(jp);

		jp.add(j1);
		jp.add(j2);

		this.setTitle("通定时器类测试程序");

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				System.exit(0);
			}
		});

		this.setSize(400, 350);
		this.setVisible(true);
		this.setResizable(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == j1) {
			// Each click makes a new instance and overwrites threadEx, so the stop button only
			// reaches the one started last.
			threadEx = new CThreadEx(this);
			threadEx.start();
		}
		if (e.getSource() == j2) {
			// the timer may not have been started yet
			if (threadEx != null) {
				threadEx.safeStop();
			}
		}
	}

	public static void main(String args[]) {
		new TestCThreadEx();
	}

	@Override
	public void OnThreadExError(int errorCode, String strErrorInfo) {
	}

	@Override
	public void OnThreadExEvent() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println(UtilDate.getDateTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
	}
}
