/*
 * Checks BaseDAO against a SQLite file, dao.db, through annotated Person and Book classes. Saving
 * a new object inserts it and writes the new key back into its id. Saving an object that already
 * has an id updates that row. Query, list and delete take an example object; the tests expect only
 * its non-null fields to act as conditions, so an empty Person matches every row. A @Finder field
 * is filled with a loader that reads the linked Book rows only when get is first called.
 */
package com.up72.sqlite;

import com.up72.sqlite.annotation.Column;
import com.up72.sqlite.annotation.Finder;
import com.up72.sqlite.annotation.ID;
import com.up72.sqlite.annotation.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseDAOTest {

    /**
     * The name column is unique, which the transaction test uses to make a save fail. The books
     * finder matches this Person's id against Book.ownerId.
     */
    @Table(name = "person")
    public static class Person {
        @ID
        Integer id;
        @Column(isUnique = true)
        String name;
        @Column
        Date born;
        @Column
        Boolean vip;
        @Column
        Float height;
        @Finder(column = "id", targetColumn = "ownerId")
        FinderLazyLoader<Book> books;
    }

    public static class Book {
        @ID
        Integer id;
        /**
         * This is the targetColumn that the Person.books finder compares with Person.id.
         */
        @Column
        Integer ownerId;
        @Column
        String title;
    }

    /**
     * The empty body makes an anonymous subclass, so the Person type argument stays in its class
     * signature.
     */
    private final BaseDAO<Person> dao = new BaseDAO<Person>(RuntimeEnvironment.getApplication(), "dao.db") {
    };

    private static Person person(String name, long born, Boolean vip) {
        Person person = new Person();
        person.name = name;
        // A born value of 0 stands for no date and leaves the field null, so vip(...) builds an
        // example whose only set field is vip.
        person.born = born == 0 ? null : new Date(born);
        person.vip = vip;
        return person;
    }

    private static Person vip(Boolean vip) {
        return person(null, 0, vip);
    }

    @Test
    public void savesUpdatesQueriesAndDeletes() {
        Person a = person("a", 1000L, true);
        Person b = person("b", 2000L, false);
        assertTrue(dao.saveOrUpdate(a));
        assertTrue(dao.saveOrUpdate(b));
        // b was the second row inserted, so the key written back into it is 2.
        assertEquals(Integer.valueOf(2), b.id);
        a.name = "a2";
        // a now carries an id, so this save updates its row instead of adding one; the count below
        // stays at 2.
        assertTrue(dao.saveOrUpdate(a));
        assertEquals(2, dao.list(new Person()).size());

        Person found = dao.query(vip(true));
        assertEquals("a2", found.name);
        assertEquals(new Date(1000L), found.born);
        assertEquals(Boolean.TRUE, found.vip);
        List<Person> others = dao.list(vip(false));
        assertEquals(1, others.size());
        assertEquals("b", others.get(0).name);
        assertEquals(Boolean.FALSE, others.get(0).vip);
        // Only b's born value (2000 ms) is above 1500, so this expects dates to be stored as their
        // millisecond value.
        assertEquals("b", dao.queryBySql("SELECT * FROM person WHERE born > ?", "1500").name);
        assertEquals(1, dao.listBySql("SELECT * FROM person WHERE name = ?", "a2").size());
        a.height = 3.3f;
        assertTrue(dao.saveOrUpdate(a));
        Person tall = new Person();
        // 3.3f has no exact binary form, yet the saved value is expected to match it again when
        // used as a query condition.
        tall.height = 3.3f;
        assertEquals("a2", dao.query(tall).name);

        assertTrue(dao.delete(found));
        assertNull(dao.query(vip(true)));
        // The example has only vip set to false, so it deletes b's row.
        assertTrue(dao.delete(vip(false)));
        assertTrue(dao.list(new Person()).isEmpty());
    }

    @Test
    public void listIsSavedInOneTransaction() {
        dao.beginTransaction();
        dao.saveOrUpdate(person("a", 0, null));
        dao.saveOrUpdate(person("b", 0, null));
        dao.endTransaction();
        assertEquals(2, dao.list(new Person()).size());

        // "a" breaks the unique name: "c" is rolled back with it
        assertFalse(dao.saveOrUpdate(Arrays.asList(person("c", 0, null), person("a", 0, null))));
        // The failed batch is expected to leave the table as it was before.
        assertEquals(2, dao.list(new Person()).size());
    }

    @Test
    public void finderLoadsRowsOnFirstGet() {
        Person owner = person("owner", 0, null);
        dao.saveOrUpdate(owner);
        // A queried copy of the owner is used, since its books loader is the one read below.
        Person loaded = dao.query(person("owner", 0, null));

        // Uses the same database file, so the book rows sit next to the person table.
        BaseDAO<Book> books = new BaseDAO<Book>(RuntimeEnvironment.getApplication(), "dao.db") {
        };
        // The owner gets two books and the next id gets one, which the loader must leave out.
        for (int ownerId : new int[]{owner.id, owner.id, owner.id + 1}) {
            Book book = new Book();
            book.ownerId = ownerId;
            book.title = "t" + ownerId;
            books.saveOrUpdate(book);
        }
        // The books were saved after the owner was loaded, so the two rows show the loader reads
        // the table at get and not at query time.
        List<Book> owned = loaded.books.get();
        assertEquals(2, owned.size());
        assertEquals("t" + owner.id, owned.get(1).title);
    }
}
