package com.jp.protection.pub.pro.usage;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;

/**
 * The usage record of this copy of a licence.
 * <p>
 * Records are files in a folder of the temporary directory, one folder per product and licence number.
 * A running copy keeps its record locked, so the locked records are the live copies on this machine;
 * records left by copies that ended are removed when counting.
 */
public class LicenseRecord
{
    /**
     * The folder sits under java.io.tmpdir, so processes sharing that directory see each other's
     * records.
     */
    private static final String FOLDER = "licence-records";
    private static final String SUFFIX = ".rec";

    protected String product;
    protected String licenseNumber;
    protected String clientName;
    protected int numberCopies;
    protected int status;
    protected int initialStatus;
    protected boolean published;
    protected int usageCount;
    protected LicenseEventSink eventSink;
    protected File file;
    protected FileChannel channel;

    public LicenseRecord()
    {
    }

    public void setEventSink(LicenseEventSink sink)
    {
        eventSink = sink;
    }

    public void setProduct(String product)
    {
        this.product = product;
    }

    public void setLicenseNumber(String licenseNumber)
    {
        this.licenseNumber = licenseNumber;
    }

    public void setNumberCopies(int numberCopies)
    {
        this.numberCopies = numberCopies;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * @return the status the record was first committed with, or its status while it was never committed.
     */
    public int getInitialStatus()
    {
        // Before the first commit there is no initial status yet, so the current one is reported.
        return published ? initialStatus : status;
    }

    /**
     * @return the number of live records counted by the last commit.
     */
    public int getUsageCount()
    {
        return usageCount;
    }

    /**
     * Publishes the record, counts the live records of the same product and licence number and reports the
     * count to the event sink.
     */
    public synchronized void commit()
    {
        try
        {
            // Publish comes before counting so this record is locked and included in its own
            // count.
            publish();
            usageCount = countLive();
        }
        catch(IOException e)
        {
            // the record cannot be kept: this copy is the only one known
            usageCount = 1;
        }
        // The sink is told on failure too, then with a count of 1.
        if(eventSink != null)
            eventSink.onEvent(this, usageCount);
    }

    /**
     * Withdraws the record.
     */
    public synchronized void close()
    {
        if(channel != null)
        {
            try
            {
                // Closing the channel releases its lock, so other copies stop counting this record
                // even if delete fails.
                channel.close();
            }
            catch(IOException e)
            {
                // the record is removed below anyway
            }
            channel = null;
            file.delete();
        }
    }

    protected File getFolder()
    {
        // Unsafe characters become '_', e.g. product "A B" and licence "1/2" give folder
        // "A_B-1_2"; null gives "null".
        return new File(new File(System.getProperty("java.io.tmpdir"), FOLDER), safeName(product) + '-' + safeName(licenseNumber));
    }

    protected void publish() throws IOException
    {
        // Only the first publish creates and locks the file; later commits just rewrite its
        // content.
        if(channel == null)
        {
            File folder = getFolder();
            if(!folder.isDirectory() && !folder.mkdirs())
                throw new IOException(folder.getPath());
            // Process id plus identity hash, e.g. "4242-15550096.rec", gives each record in one
            // process its own file.
            file = new File(folder, ProcessHandle.current().pid() + "-" + System.identityHashCode(this) + SUFFIX);
            channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
            // Exclusive lock kept until close; other copies see the record as live while it is
            // held.
            channel.lock();
        }
        if(!published)
        {
            // initialStatus is fixed at the first publish; later status changes do not move it.
            published = true;
            initialStatus = status;
        }
        byte[] content = (clientName + '\n' + status + '\n' + numberCopies + '\n').getBytes(StandardCharsets.UTF_8);
        // Truncate first so shorter content leaves no tail of the previous one.
        channel.truncate(0);
        // Three lines: client name, status and number of copies, e.g. "desk1\n2\n5\n".
        channel.write(ByteBuffer.wrap(content), 0);
        // Writes the content to disk; file metadata is not forced.
        channel.force(false);
    }

    /**
     * @return the number of locked records; unlocked ones are removed.
     */
    protected int countLive()
    {
        int count = 0;
        // listFiles gives null when the folder is gone, which counts as 0.
        File[] records = getFolder().listFiles();
        for(int i = 0; records != null && i < records.length; i++)
        {
            if(!records[i].getName().endsWith(SUFFIX))
                continue;
            // The own file is counted without probing, since locking it again in this JVM would
            // fail.
            if(records[i].equals(file) || isLocked(records[i]))
                count++;
            else
                records[i].delete();
        }
        return count;
    }

    protected boolean isLocked(File record)
    {
        try(FileChannel other = FileChannel.open(record.toPath(), StandardOpenOption.READ))
        {
            // Shared lock probe on a read-only channel; null means another process holds a
            // conflicting lock.
            FileLock probe = other.tryLock(0, Long.MAX_VALUE, true);
            if(probe == null)
                return true;
            // The lock was granted, so no running copy holds the record and it counts as ended.
            probe.release();
            return false;
        }
        catch(OverlappingFileLockException e)
        {
            // held by another record of this process
            return true;
        }
        catch(IOException e)
        {
            // not ours to examine: count it
            return record.exists();
        }
    }

    private static String safeName(String s)
    {
        // valueOf turns null into "null", so a missing product or licence still gives a folder
        // name.
        return String.valueOf(s).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
