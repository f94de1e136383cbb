/*
 * Tests SqlDB, which maps record-store names to tables and keeps numbered byte records in them.
 * Store names are matched whatever their case and get the tables db0, db1 and so on, in the order
 * they are first seen. Record ids count up from 1. Each test builds its own SqlDB on Robolectric's
 * application context.
 */
package com.game.warriorprince;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameRunner.class)
public class SqlDBTest
{
	final SqlDB db = new SqlDB(RuntimeEnvironment.getApplication());

	@Test
	public void storeNamesMapToTablesInTheOrderFirstSeenWhateverTheirCase()
	{
		assertEquals("db0", db.getStoreTableName("Progress"));
		assertEquals("db1", db.getStoreTableName("scores"));
		assertEquals("db0", db.getStoreTableName("PROGRESS"));
	}

	@Test
	public void recordsAreAddedReadSetCountedAndDeleted() throws Exception
	{
		String t = db.getStoreTableName("progress");
		// addRecord copies length bytes starting at offset, here {8, 9}, and returns the new id 1;
		// the next add gets id 2.
		assertEquals(1, db.addRecord(t, new byte[] {7, 8, 9}, 1, 2));
		assertEquals(2, db.addRecord(t, new byte[] {5}, 0, 1));
		assertArrayEquals(new byte[] {8, 9}, db.getRecord(t, 1));
		assertEquals(2, db.getNumRecords(t));
		// setRecord replaces record 1's bytes whole, so it reads back as {3}.
		assertTrue(db.setRecord(t, 1, new byte[] {3}, 0, 1));
		assertArrayEquals(new byte[] {3}, db.getRecord(t, 1));
		db.deleteRecord(t, 1);
		// A deleted id reads null, and the count drops to 1.
		assertNull(db.getRecord(t, 1));
		assertEquals(1, db.getNumRecords(t));
	}

	@Test
	public void badTablesAndRangesFailAsEachCallSays()
	{
		assertNull(db.getRecord("nosuch", 1));
		assertEquals(0, db.getNumRecords("nosuch"));
		String t = db.getStoreTableName("progress");
		assertNull(db.getRecord(t, 1));
		// There is no record 1 yet, so setRecord returns false.
		assertFalse(db.setRecord(t, 1, new byte[] {1}, 1, 1));
		try
		{
			// An offset plus length past the array's end must throw.
			db.addRecord(t, new byte[] {1}, 0, 2);
			fail();
		}
		catch (Exception expected)
		{
		}
		try
		{
			// Adding to a table no store name maps to must throw.
			db.addRecord("nosuch", new byte[] {1}, 0, 1);
			fail();
		}
		catch (Exception expected)
		{
		}
		// Neither failed add stored anything.
		assertEquals(0, db.getNumRecords(t));
	}

	@Test
	public void deletingAStoreEmptiesItsTableAndFreesItsNameAndTableOnly() throws Exception
	{
		String t = db.getStoreTableName("progress");
		String options = db.getStoreTableName("options");
		db.addRecord(t, new byte[] {2}, 0, 1);
		db.addRecord(options, new byte[] {4}, 0, 1);
		// The store is deleted by its name in a different case from the one first seen.
		db.deleteRecordStore("Progress");
		assertEquals(0, db.getNumRecords(t));
		// a later store keeps its table and records; a new name takes the freed table
		assertEquals(options, db.getStoreTableName("options"));
		assertEquals(1, db.getNumRecords(options));
		// The new name scores takes the freed db0, while options keeps its own table.
		assertEquals("db0", db.getStoreTableName("scores"));
	}
}
