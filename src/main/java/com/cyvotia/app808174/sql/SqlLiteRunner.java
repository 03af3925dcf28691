/*
 * Runs each statement of an XML asset against the database in order. Statements already run stay
 * applied when a later one fails. Every failure, whether opening, parsing or SQL, is rethrown as
 * one DBException.
 */
package com.cyvotia.app808174.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app808174.error.DBException;
import com.cyvotia.app808174.systems.LogSystem;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Runs an SQL script kept in assets/ as XML: each statement element holds one statement, run in
 * document order.
 */
public class SqlLiteRunner {
	private final SQLiteDatabase database;
	private final String scriptName;

	public SqlLiteRunner(SQLiteDatabase database, String scriptName) {
		this.database = database;
		this.scriptName = scriptName;
	}

	public void execute(Context context) throws DBException {
		// This holds the statement being run, so the error message can name it. It stays null if
		// the asset fails to open or parse.
		String sql = null;
		try {
			InputStream in = context.getAssets().open(scriptName);
			NodeList statements;
			try {
				statements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("statement");
			} finally {
				// The asset is closed as soon as parsing ends, before any statement runs, even
				// when parsing throws.
				in.close();
			}
			for (int i = 0; i < statements.getLength(); i++) {
				// trim drops the whitespace and line breaks around the element's text.
				sql = statements.item(i).getTextContent().trim();
				LogSystem.getLogger().info("SqlLiteRunner " + scriptName + ": " + sql);
				database.execSQL(sql);
			}
		} catch (Exception e) {
			// An example of the message: "Script x failed at [CREATE ...]". The cause stays
			// attached.
			throw new DBException("Script " + scriptName + " failed" + (sql != null ? " at [" + sql + "]" : ""), e);
		}
	}
}
